/*
 * Callback that hands a received WPath to whoever implements it.
 */
package com.wt.tutor.mobile;

import com.wt.tutor.model.WPath;

/**
 * 接收路径的接口
 * 
 */
public interface IWReceivePathListener {
	void onReceivePath(WPath path);//接收路径的方法
}
