/*
 * Turns each student-side action into one call to the inherited request method. Each call passes a
 * request name, a protocol constant from WProtocolTable, a VArgsBuilder whose add calls set the
 * argument order, an optional file bundle and a listener. Every method returns void, so results
 * can only come back through the listener. Only sendBroadPhoto attaches files; every other method
 * passes null. The activities shown reach this class through WGlobal.getReqManager() and pass
 * WGlobal.HTTP_PROTOCOL as the name.
 */
package com.wt.tutor.protocol.student;

import java.io.File;

import com.wt.tutor.common.WProtocolTable;
import com.wt.tutor.model.WAppInfo;
import com.wt.tutor.model.WClassroom;
import com.wt.tutor.model.WClassroomRecord;
import com.wt.tutor.model.WDevice;
import com.wt.tutor.model.WDocumentary;
import com.wt.tutor.model.WEnterClassroom;
import com.wt.tutor.model.WEvaluate;
import com.wt.tutor.model.WJoinVip;
import com.wt.tutor.model.WRechargePackage;
import com.wt.tutor.model.WSecurityCode;
import com.wt.tutor.model.WServiceRoom;
import com.wt.tutor.model.WStar;
import com.wt.tutor.model.WStudent;
import com.wt.tutor.model.WSuggest;

import org.prilarex.comm.VFilesData;
import org.prilarex.comm.request.IVReqTaskListener;
import org.prilarex.comm.request.VReqManager;
import org.prilarex.model.VArgsBuilder;

/**
 * 学生端请求管理：每个方法按参数顺序发送参数，协议号见 WProtocolTable
 */
public class WStudentReqManager extends VReqManager {

	/** sendBroadPhoto 上传文件的字段名 **/
	public static final String FILE_KEY = "bi";

	/**
	 * Sends the student first and the device second, under the login protocol.
	 */
	public void logIn(String name, WStudent student, WDevice device, IVReqTaskListener listener) {
		request(name, WProtocolTable.PROTOCOL_STUDENT_LOGIN, new VArgsBuilder().add(student).add(device), null, listener);
	}

	/**
	 * Builds exactly the same request as logIn: the same protocol and the same two arguments in
	 * the same order.
	 */
	public void logIn2(String name, WStudent student, WDevice device, IVReqTaskListener listener) {
		request(name, WProtocolTable.PROTOCOL_STUDENT_LOGIN, new VArgsBuilder().add(student).add(device), null, listener);
	}

	/**
	 * Arguments go in this order: the student, then the WSecurityCode holding the entered code,
	 * then appType as an int.
	 */
	public void register2(String name, WStudent student, WSecurityCode securityCode, int appType, IVReqTaskListener listener) {
		request(name, WProtocolTable.PROTOCOL_STUDENT_REGISTER, new VArgsBuilder().add(student).add(securityCode).add(appType), null, listener);
	}

	/**
	 * Sends only the student object; the caller decides which of its fields are filled in.
	 */
	public void getSecurityCode(String name, WStudent student, IVReqTaskListener listener) {
		request(name, WProtocolTable.PROTOCOL_GET_SECURITY_CODE, new VArgsBuilder().add(student), null, listener);
	}

	public void getPassword(String name, WStudent student, IVReqTaskListener listener) {
		request(name, WProtocolTable.PROTOCOL_GET_PASSWORD, new VArgsBuilder().add(student), null, listener);
	}

	/**
	 * Sends the student object alone. WModifyUserInfoActivity passes a fresh instance that holds
	 * only the id, nickname, name and grade.
	 */
	public void modifyInfo(String name, WStudent student, IVReqTaskListener listener) {
		request(name, WProtocolTable.PROTOCOL_MODIFY_STUDENT_INFO, new VArgsBuilder().add(student), null, listener);
	}

	/**
	 * Sends the student first and oldPassword second, as a plain string.
	 */
	public void modifyPassword(String name, WStudent student, String oldPassword, IVReqTaskListener listener) {
		request(name, WProtocolTable.PROTOCOL_MODIFY_STUDENT_PASSWORD, new VArgsBuilder().add(student).add(oldPassword), null, listener);
	}

	public void getRecordList(String name, WStudent student, IVReqTaskListener listener) {
		request(name, WProtocolTable.PROTOCOL_GET_RECORD_LIST, new VArgsBuilder().add(student), null, listener);
	}

	public void getAppInfo(String name, WAppInfo appInfo, IVReqTaskListener listener) {
		request(name, WProtocolTable.PROTOCOL_GET_APP_INFO, new VArgsBuilder().add(appInfo), null, listener);
	}

	/**
	 * Sends an empty argument list; getTitleInfoList and getReplyList below do the same under
	 * their own protocols.
	 */
	public void getSystemMessage(String name, IVReqTaskListener listener) {
		request(name, WProtocolTable.PROTOCOL_GET_SYSTEM_MESSAGE_LIST, new VArgsBuilder(), null, listener);
	}

	public void getTitleInfoList(String name, IVReqTaskListener listener) {
		request(name, WProtocolTable.PROTOCOL_GET_TITLE_INFO_LIST, new VArgsBuilder(), null, listener);
	}

	public void getReplyList(String name, IVReqTaskListener listener) {
		request(name, WProtocolTable.PROTOCOL_GET_REPLY_LIST, new VArgsBuilder(), null, listener);
	}

	public void addSuggest(String name, WSuggest suggest, IVReqTaskListener listener) {
		request(name, WProtocolTable.PROTOCOL_ADD_SUGGEST, new VArgsBuilder().add(suggest), null, listener);
	}

	/**
	 * This form sends an empty argument list; the overload below sends start and then count
	 * instead.
	 */
	public void getClassroomList(String name, IVReqTaskListener listener) {
		request(name, WProtocolTable.PROTOCOL_GET_CLASSROOM_LIST, new VArgsBuilder(), null, listener);
	}

	/**
	 * Paged form: start goes before count. For example, start 20 and count 10 send 20 and then 10.
	 */
	public void getClassroomList(String name, int start, int count, IVReqTaskListener listener) {
		request(name, WProtocolTable.PROTOCOL_GET_CLASSROOM_LIST, new VArgsBuilder().add(start).add(count), null, listener);
	}

	/**
	 * The classroom object goes first and the student id second.
	 */
	public void joinClassroom(String name, WClassroom classroom, long studentId, IVReqTaskListener listener) {
		request(name, WProtocolTable.PROTOCOL_JOIN_CLASSROOM, new VArgsBuilder().add(classroom).add(studentId), null, listener);
	}

	public void getServiceRoomList(String name, IVReqTaskListener listener) {
		request(name, WProtocolTable.PROTOCOL_GET_SERVICE_ROOM_LIST, new VArgsBuilder(), null, listener);
	}

	public void joinServiceRoom(String name, WServiceRoom serviceRoom, long studentId, IVReqTaskListener listener) {
		request(name, WProtocolTable.PROTOCOL_JOIN_SERVICE_ROOM, new VArgsBuilder().add(serviceRoom).add(studentId), null, listener);
	}

	/**
	 * Sends only the classroom id; getServiceBoardData below does the same for a service room
	 * under its own protocol.
	 */
	public void getBoardData(String name, long classroomId, IVReqTaskListener listener) {
		request(name, WProtocolTable.PROTOCOL_GET_BOARD_DATA, new VArgsBuilder().add(classroomId), null, listener);
	}

	public void getServiceBoardData(String name, long serviceRoomId, IVReqTaskListener listener) {
		request(name, WProtocolTable.PROTOCOL_GET_SERVICE_BOARD_DATA, new VArgsBuilder().add(serviceRoomId), null, listener);
	}

	public void addClassroomRecord(String name, WClassroomRecord record, IVReqTaskListener listener) {
		request(name, WProtocolTable.PROTOCOL_ADD_CLASSROOM_RECORD, new VArgsBuilder().add(record), null, listener);
	}

	public void checkTimeLeft(String name, long studentId, IVReqTaskListener listener) {
		request(name, WProtocolTable.PROTOCOL_CHECK_TIME_LEFT, new VArgsBuilder().add(studentId), null, listener);
	}

	public void replaceRoom(String name, WEnterClassroom enterClassroom, IVReqTaskListener listener) {
		request(name, WProtocolTable.PROTOCOL_REPLACE_ROOM, new VArgsBuilder().add(enterClassroom), null, listener);
	}

	public void addEvaluate(String name, WEvaluate evaluate, IVReqTaskListener listener) {
		request(name, WProtocolTable.PROTOCOL_ADD_EVALUATE, new VArgsBuilder().add(evaluate), null, listener);
	}

	public void addStar(String name, WStar star, IVReqTaskListener listener) {
		request(name, WProtocolTable.PROTOCOL_ADD_STAR, new VArgsBuilder().add(star), null, listener);
	}

	public void addVip(String name, WJoinVip joinVip, IVReqTaskListener listener) {
		request(name, WProtocolTable.PROTOCOL_ADD_VIP, new VArgsBuilder().add(joinVip), null, listener);
	}

	public void addDocumentary(String name, WDocumentary documentary, IVReqTaskListener listener) {
		request(name, WProtocolTable.PROTOCOL_ADD_DOCUMENTARY, new VArgsBuilder().add(documentary), null, listener);
	}

	/**
	 * Sends the whole student object rather than just its id.
	 */
	public void share2WX(String name, WStudent student, IVReqTaskListener listener) {
		request(name, WProtocolTable.PROTOCOL_SHARE_TO_WX, new VArgsBuilder().add(student), null, listener);
	}

	/**
	 * Sends studentId, start and count in that order; getFollowingList below uses the same order.
	 */
	public void getStudentQuestionList(String name, long studentId, int start, int count, IVReqTaskListener listener) {
		request(name, WProtocolTable.PROTOCOL_GET_STUDENT_QUESTION_LIST, new VArgsBuilder().add(studentId).add(start).add(count), null, listener);
	}

	/**
	 * Student id first, question id second; both are longs, so swapping them at a call site would
	 * not be caught by the compiler.
	 */
	public void removeQuestion(String name, long studentId, long questionId, IVReqTaskListener listener) {
		request(name, WProtocolTable.PROTOCOL_REMOVE_QUESTION, new VArgsBuilder().add(studentId).add(questionId), null, listener);
	}

	public void addRegistrationOTO(String name, long studentId, IVReqTaskListener listener) {
		request(name, WProtocolTable.PROTOCOL_ADD_REGISTRATION_OTO, new VArgsBuilder().add(studentId), null, listener);
	}

	/**
	 * signDayWinter and getSignDayWinter send the same single argument, the student id, and differ
	 * only in protocol.
	 */
	public void signDayWinter(String name, long studentId, IVReqTaskListener listener) {
		request(name, WProtocolTable.PROTOCOL_SIGN_DAY_WINTER, new VArgsBuilder().add(studentId), null, listener);
	}

	public void getSignDayWinter(String name, long studentId, IVReqTaskListener listener) {
		request(name, WProtocolTable.PROTOCOL_GET_SIGN_DAY_WINTER, new VArgsBuilder().add(studentId), null, listener);
	}

	/**
	 * Uses PROTOCOL_GET_RECHARGE_PACKAGE_LIST, with the student id as its only argument.
	 */
	public void getRechargePackageAndPushOnlineList(String name, long studentId, IVReqTaskListener listener) {
		request(name, WProtocolTable.PROTOCOL_GET_RECHARGE_PACKAGE_LIST, new VArgsBuilder().add(studentId), null, listener);
	}

	/**
	 * Student id first, then the chosen package object.
	 */
	public void addPayOrder(String name, long studentId, WRechargePackage rechargePackage, IVReqTaskListener listener) {
		request(name, WProtocolTable.PROTOCOL_ADD_PAY_ORDER, new VArgsBuilder().add(studentId).add(rechargePackage), null, listener);
	}

	/**
	 * Sends only the order id, with no student id.
	 */
	public void checkedPayOrder(String name, long orderId, IVReqTaskListener listener) {
		request(name, WProtocolTable.PROTOCOL_CHECK_PAY_ORDER, new VArgsBuilder().add(orderId), null, listener);
	}

	public void getFollowingList(String name, long studentId, int start, int count, IVReqTaskListener listener) {
		request(name, WProtocolTable.PROTOCOL_GET_FOLLOWING_LIST, new VArgsBuilder().add(studentId).add(start).add(count), null, listener);
	}

	public void cancelFollowing(String name, long studentId, long teacherId, IVReqTaskListener listener) {
		request(name, WProtocolTable.PROTOCOL_CANCEL_FOLLOWING, new VArgsBuilder().add(studentId).add(teacherId), null, listener);
	}

	/** paid: 0 待支付与失败的订单，1 已支付的订单 **/
	public void getPayOrderList(String name, long studentId, int paid, IVReqTaskListener listener) {
		// paid is sent after the student id exactly as given; this method does not check it, so
		// values other than 0 and 1 reach the server unchanged.
		request(name, WProtocolTable.PROTOCOL_GET_PAY_ORDER_LIST, new VArgsBuilder().add(studentId).add(paid), null, listener);
	}

	/**
	 * WFailsPayOrderActivity calls this with the global student's id and the order's own id.
	 */
	public void removePayOrder(String name, long studentId, long orderId, IVReqTaskListener listener) {
		request(name, WProtocolTable.PROTOCOL_REMOVE_PAY_ORDER, new VArgsBuilder().add(studentId).add(orderId), null, listener);
	}

	public void sendBroadPhoto(String name, long studentId, long teacherId, int roomType, String filePath, IVReqTaskListener listener) {
		// filePath is wrapped in a File here with no existence check.
		VFilesData files = new VFilesData();
		// The file is stored under FILE_KEY, the field name the upload uses.
		files.add(FILE_KEY, new File(filePath));
		// Arguments go studentId, teacherId, roomType. Unlike every other method, the files bundle
		// takes the place of null in the fourth slot.
		request(name, WProtocolTable.PROTOCOL_STUDENT_SEND_PHOTO, new VArgsBuilder().add(studentId).add(teacherId).add(roomType), files, listener);
	}
}
