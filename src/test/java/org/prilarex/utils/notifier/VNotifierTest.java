/*
 * Tests VNotifier's listener bookkeeping: removing a listener that was never added for a key
 * leaves the registered one in place. It also checks that a listener removing its own owner's
 * listeners during notifyListener does not stop the others on that key from being called. Each
 * listener appends its name to mHeard, so the order they were called in is compared as a string.
 */
package org.prilarex.utils.notifier;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class VNotifierTest {
	private final StringBuilder mHeard = new StringBuilder();

	private IVNotifierListener listener(final String name) {
		return new IVNotifierListener() {
			@Override
			public void onNotify(int key, Object value) {
				mHeard.append(name);
			}
		};
	}

	@Test
	public void removingAListenerNotOnTheKeyKeepsTheOneThere() {
		VNotifier notifier = VNotifier.createNotifier(null);
		notifier.addListener("a", 1, listener("a"));
		// A fresh anonymous instance, so it is not the listener registered under owner a.
		notifier.removeListener(1, listener("b"));
		notifier.notifyListener(1, null);
		assertEquals("a", mHeard.toString());
	}

	@Test
	public void listenerRemovingItsCreatorWhileNotifiedLetsTheOthersHear() {
		final VNotifier notifier = VNotifier.createNotifier(null);
		notifier.addListener("a", 1, new IVNotifierListener() {
			@Override
			public void onNotify(int key, Object value) {
				mHeard.append("a");
				// Removes every listener added under owner a while the notifier is still
				// delivering key 1.
				notifier.removeListeners("a");
			}
		});
		notifier.addListener("b", 1, listener("b"));
		notifier.addListener("c", 1, listener("c"));
		notifier.notifyListener(1, null);
		assertEquals("abc", mHeard.toString());
	}
}
