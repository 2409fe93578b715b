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

	static AVActivity getTop() {
		synchronized (ACTIVITIES) {
			return ACTIVITIES.isEmpty() ? null : ACTIVITIES.get(ACTIVITIES.size() - 1);
		}
	}

}
