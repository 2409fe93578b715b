/*
 * Codes 1000 to 1008 for pushed call and whiteboard events, such as a call, reject, answer,
 * drawing or photo. They lie in a range separate from the request codes in WProtocolTable.
 */
package com.wt.tutor.common;

public class WPushProtocolTable {
	
	public static final int PROTOCOL_STUDENT_CALL = 1000;		//1000学生呼叫老师
	public static final int PROTOCOL_TEACHER_REJECT = 1001;		//1001老师拒接
	public static final int PROTOCOL_TEACHER_ANSWER = 1002;		//1002老师接听
	public static final int PROTOCOL_CLEAR_BOARD = 1003;		//1003清屏
	public static final int PROTOCOL_HANG_UP = 1004;			//1004挂断通话
	public static final int PROTOCOL_FLIP = 1005;				//1005翻转
	public static final int PROTOCOL_RECEIVE_PATH = 1006;		//1006绘图
	public static final int PROTOCOL_RECEIVE_PHOTO = 1007;		//1007发送图片
	public static final int PROTOCOL_STUDENT_INTERRUPT = 1008;	//1008学生打断
	
}
