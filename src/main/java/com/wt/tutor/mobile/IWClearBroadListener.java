/*
 * One-method callback for a board-clear event, taking no arguments.
 */
package com.wt.tutor.mobile;

/**
 * 清除的接口
 * 
 */
public interface IWClearBroadListener {
	void clearBroad();
	//清除当前的路径和画纸
}
