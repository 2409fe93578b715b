/*
 * Concrete requester in which HTTP and short-socket IO are created fresh for every request, while
 * a single long-socket IO is built lazily on first use and reused, so it can be closed through
 * closeLongSocket.
 */
package org.prilarex.request;

import org.prilarex.request.io.IVLSocketRequestIO;
import org.prilarex.request.io.IVRequestIO;
import org.prilarex.request.io.VHttpRequestIO;
import org.prilarex.request.io.VLSocketRequestIO;
import org.prilarex.request.io.VSSocketRequestIO;

public class VRequester extends AVRequester {

	public VRequester(IVRequestConfig config) {
		super(config);

	}

	private IVLSocketRequestIO mLongSocketIO;

	protected IVRequestIO getLongSocketRequestIO() {
		if (mLongSocketIO == null) {
			mLongSocketIO = createLongSocketRequestIO();
		}
		return mLongSocketIO;
	}

	/**
	 * Subclasses can override this to supply another long-socket implementation; the lazy getter
	 * calls it only while the field is null.
	 */
	protected IVLSocketRequestIO createLongSocketRequestIO() {
		return new VLSocketRequestIO();
	}

	protected IVRequestIO getShortSocketRequestIO() {
		return new VSSocketRequestIO();
	}

	protected IVRequestIO getHttpRequestIO() {
		return new VHttpRequestIO();
	}

	/**
	 * Does nothing if no long-socket request was ever made.
	 */
	public void closeLongSocket() {
		if (mLongSocketIO != null) {
			mLongSocketIO.close();
		}
	}
}
