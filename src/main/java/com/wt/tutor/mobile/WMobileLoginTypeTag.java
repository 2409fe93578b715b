package com.wt.tutor.mobile;

/**
 *	登录类型
 */
public class WMobileLoginTypeTag {
	/**** 登录信息 ****/
	public static final int LOGIN_INFO = 1001;
	/**** 注册信息 ****/
	public static final int REGISTER_INFO = 1003;
	/**** 完善信息 ****/
	public static final int COMPLETED_REGISTER = 1005;
}
