/*
 * Delivers string-keyed notifications to listeners on the Android main thread. Delivery is direct
 * when the caller is already on that thread, and otherwise goes through a Handler on the main
 * Looper. Every registration is recorded twice: by key for delivery, and by creator for bulk
 * removal. Both maps are guarded by the instance's monitor.
 */
package org.prilarex.utils.notification;

import java.util.ArrayList;
import java.util.HashMap;

import android.os.Handler;
import android.os.Looper;

/**
 * String-keyed twin of VNotifier: listeners are grouped by the object that added them and are
 * called on the main thread.
 */
public class VNotificationManager {

	private final HashMap<String, ArrayList<IVNotificationListener>> mListeners = new HashMap<>();
	/**
	 * Maps each creator to its key and listener pairs, so removeListeners can undo exactly that
	 * creator's registrations.
	 */
	private final HashMap<Object, ArrayList<Object[]>> mPackets = new HashMap<>();
	private Handler mHandler;

	public synchronized void addListener(Object creator, String key, IVNotificationListener listener) {
		ArrayList<IVNotificationListener> listeners = mListeners.get(key);
		if (listeners == null) {
			listeners = new ArrayList<>();
			mListeners.put(key, listeners);
		}
		// There is no duplicate check: adding the same listener twice for a key makes it run twice
		// per notification.
		listeners.add(listener);

		ArrayList<Object[]> packets = mPackets.get(creator);
		if (packets == null) {
			packets = new ArrayList<>();
			mPackets.put(creator, packets);
		}
		packets.add(new Object[] { key, listener });
	}

	public void notifyListener(final String key, final Object value) {
		Looper looper = Looper.getMainLooper();
		// On the main thread listeners run before notifyListener returns; from other threads they
		// run later, in the order the posts were made.
		if (Looper.myLooper() == looper) {
			dispatch(key, value);
			return;
		}
		synchronized (this) {
			// Created lazily under the lock, so concurrent first calls make only one handler.
			if (mHandler == null) {
				mHandler = new Handler(looper);
			}
		}
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				dispatch(key, value);
			}
		});
	}

	private void dispatch(String key, Object value) {
		ArrayList<IVNotificationListener> listeners;
		synchronized (this) {
			listeners = mListeners.get(key);
			if (listeners == null) {
				return;
			}
			// A copy is iterated outside the lock, so a listener may add or remove listeners
			// during its callback without a ConcurrentModificationException; such changes apply
			// from the next notification.
			listeners = new ArrayList<>(listeners);
		}
		for (IVNotificationListener listener : listeners) {
			listener.onNotify(key, value);
		}
	}

	public synchronized void removeListeners(Object creator) {
		ArrayList<Object[]> packets = mPackets.remove(creator);
		if (packets != null) {
			for (Object[] packet : packets) {
				ArrayList<IVNotificationListener> listeners = mListeners.get(packet[0]);
				if (listeners != null) {
					// ArrayList.remove(Object) drops only the first equal entry, so each pair
					// undoes one registration even when the listener was added twice. Key lists
					// left empty are deleted.
					listeners.remove(packet[1]);
					if (listeners.isEmpty()) {
						mListeners.remove(packet[0]);
					}
				}
			}
		}
	}

}
