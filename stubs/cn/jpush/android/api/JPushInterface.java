// Stand-in for the JPush SDK's JPushInterface (cn.jpush.android.api): records the alias on this device, sends nothing.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
	private static String sAlias;

	public static void init(Context context) {
	}

	public static void setDefaultPushNotificationBuilder(BasicPushNotificationBuilder builder) {
	}

	public static void setAlias(Context context, String alias, TagAliasCallback callback) {
		sAlias = alias;
		if (callback != null) {
			callback.gotResult(0, sAlias, null);
		}
	}
}
