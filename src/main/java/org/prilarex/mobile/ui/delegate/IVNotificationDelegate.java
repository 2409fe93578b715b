/*
 * Receives notifications for the keys in the host's @VNotificationTag.
 */
package org.prilarex.mobile.ui.delegate;

public interface IVNotificationDelegate {
	void onNotifyListener(String key, Object value);
}
