/*
 * Callback receiving a notification's integer key and value.
 */
package org.prilarex.utils.notifier;

public interface IVNotifierListener {
	void onNotify(int key, Object value);
}
