/*
 * Callback that hands over the WStudent who placed a call.
 */
package com.wt.tutor.mobile;

import com.wt.tutor.model.WStudent;

/**
 * 呼叫老师的接口
 * 
 */
public interface IWStudentCallListener {
	void onStudentCall(WStudent student);//学生呼叫
}
