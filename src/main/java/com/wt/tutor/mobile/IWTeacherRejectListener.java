/*
 * No-argument callback signaling that the teacher rejected the call.
 */
package com.wt.tutor.mobile;

/**
 * 老师拒绝通话的接口
 * 
 */
public interface IWTeacherRejectListener {
	void onReject();//拒绝设置方法
}
