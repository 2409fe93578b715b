package com.wt.tutor.mobile.core;

import android.content.Context;

import com.wt.tutor.model.WAnswerList;
import com.wt.tutor.model.WClassroomList;
import com.wt.tutor.model.WReplyList;
import com.wt.tutor.model.WServiceRoomList;
import com.wt.tutor.model.WStudent;
import com.wt.tutor.model.WStudentQuestionList;
import com.wt.tutor.model.WSystemMessageList;
import com.wt.tutor.model.WTitleInfoList;
import com.wt.tutor.protocol.student.WStudentReqManager;

import mm.purchasesdk.Purchase;

import org.prilarex.comm.request.VHttpPostRequester;

/**
 * Process-wide static holder for the logged-in student, lists fetched from the server and the
 * lazily built request manager. Setters and getters only swap references, with no copying or
 * synchronization, so values last until replaced or the process ends. Version numbers and app type
 * are fixed constants and the Context arguments are ignored.
 */
public class WGlobal {

	/**
	 * Key under which the HTTP requester is registered; every request passes it to pick that
	 * requester.
	 */
	public static final String HTTP_PROTOCOL = "h";
	private static WStudentReqManager REQ_MANAGER;
	/**
	 * Minimum splash time in milliseconds, used by WLogin2Util.
	 */
	public static long SPLASH_DURATION = 1500;
	/**
	 * With 0, WLogin2Util.goTo always takes its first branch.
	 */
	private static final int APP_TYPE = 0;
	public static int getAppType(){
		return APP_TYPE;
	}
	public static int getAppType(Context context){
		return APP_TYPE;
	}

	private static WAnswerList ANSWER_LIST;
	private static int VERSION_CODE = 41;
	private static float VERSION_NAME = (float) 0.8;
	public static void setAnswerList(WAnswerList answerList) {
		ANSWER_LIST = answerList;
	}
	private static WReplyList REPLY_LIST;
	public static void setReplyList(WReplyList replyList) {
		REPLY_LIST = replyList;
	}
	public static WReplyList getReplyList(){
		return REPLY_LIST;
	}
	public static WAnswerList getAnswerList(){
		return ANSWER_LIST;
	}
	private static WClassroomList CLASSROOM_LIST;
	public static void setClassRoomList(WClassroomList classroomList){
		CLASSROOM_LIST = classroomList;
	}
	public static WClassroomList getClassRoomList(){
		return CLASSROOM_LIST;
	}
	private static WServiceRoomList SERVICE_ROOM_LIST;
	public static void setServiceRoomList(WServiceRoomList serviceRoomList){
		SERVICE_ROOM_LIST = serviceRoomList;
	}
	public static WServiceRoomList getServiceRoomList(){
		return SERVICE_ROOM_LIST;
	}
	public static WStudentReqManager getReqManager(){
		// The first call builds the manager and registers an HTTP POST requester under
		// HTTP_PROTOCOL; later calls reuse it.
		if(REQ_MANAGER == null){
			REQ_MANAGER = new WStudentReqManager();
			REQ_MANAGER.add(HTTP_PROTOCOL, new VHttpPostRequester(WNetworkUtil.HTTP_ADDRESS));
		}
		return REQ_MANAGER;
	}
	private static WSystemMessageList SYSTEM_MESSAGE_LIST;
	public static void setSystemMessage(WSystemMessageList systemMessageList){
		SYSTEM_MESSAGE_LIST = systemMessageList;
	}
	public static WSystemMessageList getSystem_Message_List(){
		return SYSTEM_MESSAGE_LIST;
	}

	private static WTitleInfoList TITLE_INFO_LIST;
	public static void setTitleInfoList(WTitleInfoList titleInfoList){
		TITLE_INFO_LIST = titleInfoList;
	}
	public static WTitleInfoList getTitleInfoList(){
		return TITLE_INFO_LIST;
	}

	private static WStudent STUDENT;
	public static void setStudent(WStudent student){
		STUDENT = student;
	}
	public static WStudent getStudent(){
		return STUDENT;
	}

    public static int getVersionCode(Context context) {
        return VERSION_CODE;
    }public static String getVersionName(Context context) {
		// The float is turned into text by concatenation, giving "0.8".
		return "" + VERSION_NAME;
	}

	private static WClassroomList FOLLOWING_LIST;
	public static void setFollowingList(WClassroomList followingList){
		FOLLOWING_LIST = followingList;
	}
	public static WClassroomList getFollowingList(){
		return FOLLOWING_LIST;
	}

	private static WStudentQuestionList STUDENT_QUESTION_LIST;
	public static void setStudentQuestionList(WStudentQuestionList studentQuestionList){
		STUDENT_QUESTION_LIST = studentQuestionList;
	}
	public static WStudentQuestionList getStudentQuestionList(){
		return STUDENT_QUESTION_LIST;
	}

	/**
	 * Not changed in this class.
	 */
	public static boolean isMMInitFinish = false;
	/**
	 * Fetches the SDK instance on every call without caching it here.
	 */
	public static Purchase getPurchase(){
		return Purchase.getInstance();
	}
}
