/*
 * Callbacks for peer session events: connection, joins, messages, removals, join approval and
 * rejection.
 */
package org.prilarex.mobile.webrtc;

public interface IVWebRTCListener {
	void onConnectSucceed(String peerId);

	void onOtherJoin(String peerId);

	void onReceiveMessage(String peerId, String message);

	void onRemoveUser(String peerId);

	boolean allowJoin(String peerId);

	void onReject();
}
