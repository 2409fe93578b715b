package org.prilarex.mobile.ui;

import java.util.ArrayList;

import org.prilarex.utils.notification.VNotificationManager;

/**
 * Keeps the live screens, oldest first, and the app-wide String notifications.
 */
public class VApplication extends AVApplication {

	static final ArrayList<AVActivity> ACTIVITIES = new ArrayList<>();
	static final VNotificationManager NOTIFICATION_MANAGER = new VNotificationManager();

	public AVActivity getTopActivity() {
		return getTop();
	}

	public VNotificationManager getNotificationManager() {
		return NOTIFICATION_MANAGER;
	}

	/**
	 * The latest screen that is not finishing.
	 */
	static AVActivity getTop() {
		synchronized (ACTIVITIES) {
			for (int i = ACTIVITIES.size() - 1; i >= 0; i--) {
				if (!ACTIVITIES.get(i).isFinishing()) {
					return ACTIVITIES.get(i);
				}
			}
			return null;
		}
	}

}
