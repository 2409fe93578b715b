/*
 * No-argument callback signaling that a student interrupted.
 */
package com.wt.tutor.mobile;

/**
 * 学生中断的接口
 * 
 */
public interface IWStudentInterruptListener {
	void onInterrupt();//学生中断
}
