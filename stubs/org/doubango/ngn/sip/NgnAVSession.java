// Stand-in for doubango NGN's NgnAVSession: a session that never connects.
package org.doubango.ngn.sip;

import org.doubango.ngn.media.NgnMediaType;

/**
 * Sessions get increasing ids; every call action returns false and no active call is found.
 */
public class NgnAVSession {
	private static long sNextId;

	private final long mId;
	private String mRemotePartyUri;

	private NgnAVSession() {
		synchronized (NgnAVSession.class) {
			mId = ++sNextId;
		}
	}

	public static NgnAVSession createOutgoingSession(NgnSipStack sipStack, NgnMediaType mediaType) {
		return new NgnAVSession();
	}

	public static NgnAVSession getFirstActiveCallAndNot(long id) {
		return null;
	}

	public long getId() {
		return mId;
	}

	public void setRemotePartyUri(String uri) {
		mRemotePartyUri = uri;
	}

	public boolean makeCall(String remoteUri) {
		return false;
	}

	public boolean holdCall() {
		return false;
	}

	public boolean acceptCall() {
		return false;
	}
}
