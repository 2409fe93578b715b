/*
 * Student account state codes: normal 0, disabled 1, VIP 2.
 */
package com.wt.tutor.common;

public class WStudentStatus {
	
	public static final int NORMAL = 0;
	public static final int DISABLED = 1;
	public static final int VIP = 2;
	
}
