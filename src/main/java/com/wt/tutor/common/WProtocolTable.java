/*
 * Integer request codes in three contiguous blocks: student requests 8000 to 8044, teacher
 * requests 8999 to 9008 and common requests 10000 to 10007. No value repeats across the blocks,
 * and none falls in the 1000 to 1008 range that WPushProtocolTable uses. Student codes cover
 * account edits, calls and whiteboard actions, classrooms, ratings, sign-in, payment orders and
 * followed teachers. Teacher codes cover login, answering calls and the same board actions.
 */
package com.wt.tutor.common;

public class WProtocolTable {
	
	//Student
	public static final int PROTOCOL_GET_TEACHER_LIST = 8000;							//获取老师列表
	public static final int PROTOCOL_GET_TEACHER_INFO = 8001;
	public static final int PROTOCOL_MODIFY_STUDENT_NICKNAME = 8002;					//修改学生昵称
	public static final int PROTOCOL_MODIFY_STUDENT_NAME = 8003;						//修改学生姓名
	public static final int PROTOCOL_MODIFY_STUDENT_ZONE = 8004;						//修改学生地区
	public static final int PROTOCOL_MODIFY_STUDENT_GRADE = 8005;						//修改学生年级
	public static final int PROTOCOL_MODIFY_STUDENT_PASSWORD = 8006;					//修改学生密码
	public static final int PROTOCOL_STUDENT_LOGIN = 8007;
	public static final int PROTOCOL_STUDENT_REGISTER = 8008;
	/**
	 * Codes 8010 to 8014 name the same five board actions, in the same order, as teacher codes
	 * 9003 to 9007.
	 */
	public static final int PROTOCOL_STUDENT_CALL_TEACHER = 8009;						//学生呼叫老师
	public static final int PROTOCOL_STUDENT_CLEAR_BOARD = 8010;						//学生端清屏
	public static final int PROTOCOL_STUDENT_HANG_UP = 8011;							//学生端挂断通话
	public static final int PROTOCOL_STUDENT_FLIP = 8012;								//学生端翻转
	public static final int PROTOCOL_STUDENT_SEND_PATH = 8013;							//学生端绘图
	public static final int PROTOCOL_STUDENT_SEND_PHOTO = 8014;							//学生端发送照片
	public static final int PROTOCOL_GET_RECORD_LIST = 8015;
	/**
	 * Interrupt sits at 8016, apart from the other board codes, and the push table's 1008 carries
	 * the same name.
	 */
	public static final int PROTOCOL_STUDENT_INTERRUPT = 8016;							//学生端打断
	public static final int PROTOCOL_MODIFY_STUDENT_INFO = 8017;						//修改学生资料
	public static final int PROTOCOL_GET_PASSWORD = 8018;								//找回密码
	public static final int PROTOCOL_GET_CLASSROOM_LIST = 8019;							//获取教室列表
	public static final int PROTOCOL_JOIN_CLASSROOM = 8020;								//进入教室
	public static final int PROTOCOL_GET_SERVICE_ROOM_LIST = 8021;						//获取客服房间列表
	public static final int PROTOCOL_JOIN_SERVICE_ROOM = 8022;							//进入客服房间
	public static final int PROTOCOL_GET_BOARD_DATA = 8023;								//获取教室白板数据
	public static final int PROTOCOL_GET_SERVICE_BOARD_DATA = 8024;						//获取客服白板数据
	public static final int PROTOCOL_ADD_CLASSROOM_RECORD = 8025;						//添加教室记录
	public static final int PROTOCOL_CHECK_TIME_LEFT = 8026;							//查询剩余答疑时间
	public static final int PROTOCOL_REPLACE_ROOM = 8027;								//记录进入过教室
	public static final int PROTOCOL_ADD_EVALUATE = 8028;								//添加评价
	public static final int PROTOCOL_ADD_STAR = 8029;									//添加星级评价
	public static final int PROTOCOL_ADD_VIP = 8030;									//申请VIP
	public static final int PROTOCOL_ADD_DOCUMENTARY = 8031;							//申请建档
	public static final int PROTOCOL_SHARE_TO_WX = 8032;								//微信分享奖励
	public static final int PROTOCOL_GET_STUDENT_QUESTION_LIST = 8033;					//获取问题笔记
	public static final int PROTOCOL_REMOVE_QUESTION = 8034;							//删除问题笔记
	public static final int PROTOCOL_ADD_REGISTRATION_OTO = 8035;						//报名一对一
	public static final int PROTOCOL_SIGN_DAY_WINTER = 8036;							//签到
	public static final int PROTOCOL_GET_SIGN_DAY_WINTER = 8037;						//获取签到记录
	public static final int PROTOCOL_GET_RECHARGE_PACKAGE_LIST = 8038;					//获取充值套餐
	/**
	 * Order codes 8039, 8040, 8043 and 8044 handle submit, status, list and delete, with the
	 * following codes 8041 and 8042 between them.
	 */
	public static final int PROTOCOL_ADD_PAY_ORDER = 8039;								//提交订单
	public static final int PROTOCOL_CHECK_PAY_ORDER = 8040;							//查询订单状态
	public static final int PROTOCOL_GET_FOLLOWING_LIST = 8041;							//获取关注的老师
	public static final int PROTOCOL_CANCEL_FOLLOWING = 8042;							//取消关注
	public static final int PROTOCOL_GET_PAY_ORDER_LIST = 8043;							//获取订单列表
	public static final int PROTOCOL_REMOVE_PAY_ORDER = 8044;							//删除订单
	
	//Teacher
	public static final int PROTOCOL_TEACHER_REGISTER = 8999;							//老师注册
	/**
	 * The teacher block starts with register at 8999, one below login at 9000, and new teacher
	 * codes continue after 9008.
	 */
	public static final int PROTOCOL_TEACHER_LOGIN = 9000;								//老师登录
	/**
	 * Reject and answer are the teacher's two replies to a student call.
	 */
	public static final int PROTOCOL_TEACHER_REJECT = 9001;								//老师拒绝接听
	public static final int PROTOCOL_TEACHER_ANSWER = 9002;								//老师接听
	public static final int PROTOCOL_TEACHER_CLEAR_BOARD = 9003;						//老师端清屏
	public static final int PROTOCOL_TEACHER_HANG_UP = 9004;							//老师端挂断通话
	public static final int PROTOCOL_TEACHER_FLIP = 9005;								//老师端翻转
	public static final int PROTOCOL_TEACHER_SEND_PATH = 9006;							//老师端绘图
	public static final int PROTOCOL_TEACHER_SEND_PHOTO = 9007;							//老师端发送照片
	public static final int PROTOCOL_TEACHER_LOGOUT = 9008;								//老师端注销
	
	//Common
	public static final int PROTOCOL_GET_APP_INFO = 10000;								//获取APP信息
	/**
	 * The common block is shared by both roles, and new shared codes continue after 10007.
	 */
	public static final int PROTOCOL_GET_SECURITY_CODE = 10001;
	public static final int PROTOCOL_GET_LAST_SYSTEM_MESSAGE = 10002;					//获取最新的系统消息
	public static final int PROTOCOL_GET_SYSTEM_MESSAGE_LIST = 10003;					//获取系统消息列表
	public static final int PROTOCOL_ADD_SUGGEST = 10004;								//添加意见建议
	public static final int PROTOCOL_ADD_COIN = 10005;
	public static final int PROTOCOL_GET_REPLY_LIST = 10006;							//获取回复列表
	public static final int PROTOCOL_GET_TITLE_INFO_LIST = 10007;						//获取标题信息
	
}
