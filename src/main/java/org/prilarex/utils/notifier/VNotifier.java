/*
 * A keyed publish-subscribe hub in which listeners are registered under an integer key and also
 * recorded under the object that added them. removeListeners(creator) can then drop everything
 * that owner added. notifyListener calls each listener of a key directly on the caller's thread,
 * or inside a Runnable given to the handler when one is set. None of the maps are synchronized.
 */
package org.prilarex.utils.notifier;

import java.util.ArrayList;
import java.util.HashMap;

public class VNotifier {
	private static VNotifier GLOBAL_NOTIFIER;
	/**
	 * Creates an instance with no handler on first use, so the global notifier delivers
	 * synchronously.
	 */
	public static VNotifier getGlobalNotifier() {
		if (GLOBAL_NOTIFIER == null) {
			GLOBAL_NOTIFIER = new VNotifier();
		}
		return GLOBAL_NOTIFIER;
	}
	
	public static VNotifier createNotifier(IVNotifierHandler handler) {
		return new VNotifier().setHandler(handler);
	}
	
	private VNotifier() {}
	
	private final HashMap<Integer, ArrayList<IVNotifierListener>> mListeners = new HashMap<>();
	private final HashMap<Object, ArrayList<VNotifierListenerPacket>> mPackets = new HashMap<>();

	private IVNotifierHandler mHandler;
	public VNotifier setHandler(IVNotifierHandler handler){
		mHandler = handler;
		return this;
	}
	
	public void addListener(Object creator, int key, IVNotifierListener listener){
		ArrayList<IVNotifierListener> listeners = mListeners.get(key);
		if (listeners == null) {
			listeners = new ArrayList<>();
			mListeners.put(key, listeners);
		}
		listeners.add(listener);
		
		ArrayList<VNotifierListenerPacket> packets = mPackets.get(creator);
		if (packets == null) {
			packets = new ArrayList<>();
			mPackets.put(creator, packets);
		}
		packets.add(new VNotifierListenerPacket(key, listener));
	}
	
	public void notifyListener(final int key, final Object value){
		final ArrayList<IVNotifierListener> listeners = mListeners.get(key);
		if (listeners != null) {
			if (mHandler != null) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// The list is read when the Runnable runs, not when it is posted, and is
						// copied so listeners can add or remove listeners during delivery.
						for (IVNotifierListener listener : new ArrayList<>(listeners)) {
							listener.onNotify(key, value);
						}
					}
				});
			}else {
				for (IVNotifierListener listener : new ArrayList<>(listeners)) {
					listener.onNotify(key, value);
				}
			}
		}
	}
	
	/**
	 * Matches the creator by equals and hashCode. Each removal goes through removeListener, so a
	 * registration already removed by key is skipped without error.
	 */
	public void removeListeners(Object creator){
		ArrayList<VNotifierListenerPacket> packets = mPackets.remove(creator);
		if (packets != null) {
			for (VNotifierListenerPacket packet : packets) {
				removeListener(packet.getKey(), packet.getListener());
			}
		}
	}

	public void removeListener(int key, IVNotifierListener listener){
		ArrayList<IVNotifierListener> listeners = mListeners.get(key);
		if (listeners != null) {
			// Drops the key entry rather than leaving an empty list. A listener added twice is
			// stored twice, and each call removes only one copy.
			if (listeners.size() == 1 && listeners.contains(listener)) {
				mListeners.remove(key);
			}else{
				listeners.remove(listener);
			}
		}
	}
	
	/**
	 * Clears only the key map; the per-creator records stay until removeListeners(creator) is
	 * called.
	 */
	public void removeListeners(int key){
		mListeners.remove(key);
	}
	
	public void clearListeners(){
		mListeners.clear();
	}
}
