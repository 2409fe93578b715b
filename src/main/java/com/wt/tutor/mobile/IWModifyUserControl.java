/*
 * Callback taking an int title and a text content for a user setting.
 */
package com.wt.tutor.mobile;

/**
 * 设置用户界面的接口
 * 
 */
public interface IWModifyUserControl {
	void onModifyUserClick(int title, String content);//设置相关的设置的服务
}
