/*
 * Groups string constants, each a distinct lowercase key; the class has no state or behaviour of
 * its own.
 */
package com.wt.tutor.mobile;

public class WNotifyTag {
	public static final String ZONE_DONE = "zone_done";
	public static final String ZONE_CANCELED = "zone_canceled";
	public static final String REGISTER_COMPLETED = "register_completed";
	public static final String SEND_WX_TAG = "send_wx";
	public static final String SHOW_LEFT = "time_left";
	public static final String SHOW_COIN = "show_coin";
}
