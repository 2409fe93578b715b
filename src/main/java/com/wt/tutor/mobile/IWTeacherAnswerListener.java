/*
 * No-argument callback signaling that the teacher answered.
 */
package com.wt.tutor.mobile;

/**
 * 老师接听的接口
 * 
 */
public interface IWTeacherAnswerListener {
	void onAnswer();//老师接听电话后的服务
}
