/*
 * One-method callback fired when an exit is received from elsewhere.
 */
package com.wt.tutor.mobile;

/**
 * 退出的接口
 * 
 */
public interface IWExitListener {
	void onReceiveExit();//退出
}
