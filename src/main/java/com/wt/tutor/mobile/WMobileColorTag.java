package com.wt.tutor.mobile;

/**
 *	画笔颜色
 */
public class WMobileColorTag {
	/**** 黑色 ****/
	public static final int BLACK = 1;
	/**** 红色 ****/
	public static final int RED = 2;
	/**** 蓝色 ****/
	public static final int BLUE = 3;
}
