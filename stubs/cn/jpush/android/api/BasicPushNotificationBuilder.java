// Stand-in for the JPush SDK's BasicPushNotificationBuilder: holds the notification settings; nothing is shown.
package cn.jpush.android.api;

import android.content.Context;

public class BasicPushNotificationBuilder {
	public int statusBarDrawable;
	public int notificationDefaults;

	public BasicPushNotificationBuilder(Context context) {
	}
}
