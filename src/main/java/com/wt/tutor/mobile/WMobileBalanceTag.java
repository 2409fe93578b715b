package com.wt.tutor.mobile;

/**
 *	余额标记(学生)
 */
public class WMobileBalanceTag {
	
	/**** 答疑时间和陪读币 ****/
	public static final int SHOW_BALANCE = 9000;
}
