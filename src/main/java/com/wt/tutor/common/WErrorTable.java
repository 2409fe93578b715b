/*
 * Pairs each error code with a display text of the same number, such as ERROR2001_CODE with
 * ERROR2001_TEXT. The 2000-series codes are student failures and the 4000-series codes are teacher
 * failures, covering registration, login and calling.
 */
package com.wt.tutor.common;

public class WErrorTable {

	public static final int ERROR2000_CODE = 2000;
	public static final String ERROR2000_TEXT = "学生注册失败:手机已被注册";
	
	public static final int ERROR2001_CODE = 2001;
	public static final String ERROR2001_TEXT = "学生登录失败:帐号密码不匹配";
	
	public static final int ERROR2002_CODE = 2002;
	public static final String ERROR2002_TEXT = "学生登录失败:帐号已被禁用";
	
	public static final int ERROR2003_CODE = 2003;
	public static final String ERROR2003_TEXT = "学生呼叫失败:老师处于繁忙状态";
	
	/**
	 * Student codes jump from 2003 to 2008, and both 2008 and 2009 concern the verification code.
	 */
	public static final int ERROR2008_CODE = 2008;
	public static final String ERROR2008_TEXT = "学生注册失败:验证码错误";
	
	public static final int ERROR2009_CODE = 2009;
	public static final String ERROR2009_TEXT = "学生注册失败:验证码已过期";
	
	public static final int ERROR4000_CODE = 4000;
	public static final String ERROR4000_TEXT = "老师注册失败:手机已被注册";
	
	public static final int ERROR4001_CODE = 4001;
	public static final String ERROR4001_TEXT = "老师登录失败:帐号密码不匹配";
	
	public static final int ERROR4002_CODE = 4002;
	public static final String ERROR4002_TEXT = "老师登录失败:帐号已被禁用";
	
	public static final int ERROR4003_CODE = 4003;
	public static final String ERROR4003_TEXT = "老师注册失败:没有设置头像图片";
}
