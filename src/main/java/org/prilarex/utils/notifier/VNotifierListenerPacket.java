/*
 * Immutable key and listener pair that VNotifier stores per creator so it can later remove those
 * exact registrations.
 */
package org.prilarex.utils.notifier;

public class VNotifierListenerPacket {
	private final int mKey;
	private final IVNotifierListener mListener;
	
	public VNotifierListenerPacket(int key, IVNotifierListener listener) {
		super();
		this.mKey = key;
		this.mListener = listener;
	}

	public int getKey() {
		return mKey;
	}

	public IVNotifierListener getListener() {
		return mListener;
	}
}
