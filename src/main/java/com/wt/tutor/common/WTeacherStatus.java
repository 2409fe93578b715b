/*
 * Teacher account state codes: normal 0 and disabled 1, with no VIP value.
 */
package com.wt.tutor.common;

public class WTeacherStatus {

	public static final int NORMAL = 0;
	public static final int DISABLED = 1;
	
}
