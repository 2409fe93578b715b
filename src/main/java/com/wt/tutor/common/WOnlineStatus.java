/*
 * Online-state codes: 0 online, 1 busy, 2 offline.
 */
package com.wt.tutor.common;

public class WOnlineStatus {
	
	public static final int ONLINE = 0;
	public static final int BUSY = 1;
	public static final int OFFLINE = 2;

}
