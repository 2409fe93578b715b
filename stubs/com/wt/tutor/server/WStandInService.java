/*
 * Handles one decoded request at a time, since handle is synchronized, by switching on its
 * protocol number. Each case reads or changes in-memory maps keyed by phone or student id, and
 * reads seed models from WStandInData. A non-null string from the inner handle becomes a failure
 * response with code 0; otherwise the items in the reply builder are sent with SUCCEED_CODE.
 * Per-student collections (records, orders, followed teachers, sign days) and room member sets are
 * created empty on first lookup. Classrooms and service rooms share one member map, with service
 * rooms stored under negated ids.
 */
package com.wt.tutor.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import com.wt.tutor.common.WProtocolTable;
import com.wt.tutor.common.WStudentStatus;
import com.wt.tutor.model.*;

import org.prilarex.comm.VCommUtil;
import org.prilarex.comm.VReqData;
import org.prilarex.comm.VRespData;
import org.prilarex.model.AVIKeyDictionaryModel;
import org.prilarex.model.IVModel;
import org.prilarex.model.VArgsBuilder;
import org.prilarex.model.VArgsModel;

/**
 * Stand-in for the product's student server: answers each WStudentReqManager request (protocol
 * numbers of WProtocolTable) with work on the in-memory state. Pay orders stay unpaid.
 */
public class WStandInService {

	public static final int FAILED_CODE = 0;
	private static final int[] PROFILE_KEYS = { WStudent.NICKNAME, WStudent.NAME, WStudent.PROVINCE, WStudent.CITY, WStudent.GRADE };

	/** 提交的数据：评价、星级、VIP申请、建档申请、意见、报名、进入过教室 **/
	public final List<IVModel> evaluates = new ArrayList<IVModel>();
	public final List<IVModel> stars = new ArrayList<IVModel>();
	public final List<IVModel> vips = new ArrayList<IVModel>();
	public final List<IVModel> documentaries = new ArrayList<IVModel>();
	public final List<IVModel> suggests = new ArrayList<IVModel>();
	public final Set<Long> registrationsOTO = new HashSet<Long>();
	public final Set<Long> enteredClassroom = new HashSet<Long>();
	/** 订单状态：0 待支付 1 已支付 2 失败 **/
	public final Map<Long, Integer> payOrders = new LinkedHashMap<Long, Integer>();
	public final Map<String, byte[]> photos = new HashMap<String, byte[]>();
	/** 学生的订单，关注的老师（进过其教室的老师） **/
	private final Map<Long, List<WPayOrder>> mPayOrderLists = new HashMap<Long, List<WPayOrder>>();
	private final Map<Long, Set<Long>> mFollowing = new HashMap<Long, Set<Long>>();
	/** 教室的中继和替身老师 **/
	public final WRoomRelay rooms;

	private final WStandInData mData;
	private final Map<String, String> mSecurityCodes = new HashMap<String, String>();
	private final Map<String, WStudent> mStudents = new LinkedHashMap<String, WStudent>();
	private final Map<Long, WStudent> mStudentsById = new HashMap<Long, WStudent>();
	private final Map<Long, WRecordList> mRecords = new HashMap<Long, WRecordList>();
	private final Map<Long, List<WStudentQuestion>> mQuestions = new HashMap<Long, List<WStudentQuestion>>();
	private final Map<Long, WSignDataList> mSignDays = new HashMap<Long, WSignDataList>();
	private final Map<Long, Set<Long>> mRoomMembers = new HashMap<Long, Set<Long>>();
	private final Random mRandom = new Random();
	private long mNextId = 1;

	public WStandInService(WStandInData data) {
		mData = data;
		rooms = new WRoomRelay(this, data);
	}

	public WStudent getStudent(String phone) {
		return mStudents.get(phone);
	}

	public WStudent getStudentById(long id) {
		return mStudentsById.get(id);
	}

	public WStandInData getData() {
		return mData;
	}

	public synchronized VRespData handle(VReqData req, byte[] file) {
		VArgsModel args = req.hasArgs() ? req.getArgs() : null;
		VArgsBuilder reply = new VArgsBuilder();
		String failure = handle(req.getProtocol(), args, file, reply);
		if (failure != null) {
			return VCommUtil.createRespData(req, FAILED_CODE, failure, null);
		}
		return VCommUtil.createRespData(req, VCommUtil.SUCCEED_CODE, "成功", reply);
	}

	/** @return null on success, else the failure description */
	private String handle(int protocol, VArgsModel args, byte[] file, VArgsBuilder reply) {
		switch (protocol) {
		case WProtocolTable.PROTOCOL_GET_SECURITY_CODE: {
			String phone = args.getModel(0, new WStudent()).getPhone();
			if (mStudents.containsKey(phone)) {
				return "该手机号已注册";
			}
			// The code is four digits, zero-padded, so 7 becomes "0007". It is returned in the
			// reply itself and also kept for the register step.
			String code = String.format("%04d", mRandom.nextInt(10000));
			mSecurityCodes.put(phone, code);
			reply.add(new WSecurityCode().setSecurity(code));
			return null;
		}
		case WProtocolTable.PROTOCOL_STUDENT_REGISTER: {
			WStudent student = args.getModel(0, new WStudent());
			String code = args.getModel(1, new WSecurityCode()).getSecurity();
			if (mStudents.containsKey(student.getPhone())) {
				return "该手机号已注册";
			}
			if (code == null || !code.equals(mSecurityCodes.get(student.getPhone()))) {
				return "验证码错误";
			}
			mSecurityCodes.remove(student.getPhone());
			// Student ids and pay order ids are both drawn from the single mNextId counter, so no
			// id is used twice across the two kinds.
			student.setId(mNextId++);
			student.put(WStudent.STATUS, WStudentStatus.NORMAL);
			student.setAnswerTime(mData.getLongSetting("answerTime"));
			WBalance balance = new WBalance();
			balance.put(WBalance.COIN, 0);
			student.put(WStudent.BALANCE, balance);
			mStudents.put(student.getPhone(), student);
			mStudentsById.put(student.getId(), student);
			List<WStudentQuestion> questions = new ArrayList<WStudentQuestion>();
			for (WStudentQuestion seed : mData.getAll(WStudentQuestion.class)) {
				questions.add(copy(seed, new WStudentQuestion(), -1));
			}
			mQuestions.put(student.getId(), questions);
			return null;
		}
		case WProtocolTable.PROTOCOL_STUDENT_LOGIN: {
			WStudent in = args.getModel(0, new WStudent());
			WStudent student = mStudents.get(in.getPhone());
			if (student == null) {
				return "该帐号不存在";
			}
			if (!student.getPassword().equals(in.getPassword())) {
				return "密码错误";
			}
			if (student.getStatus() == WStudentStatus.DISABLED) {
				return "帐号已被禁用";
			}
			WStudent out = copy(student, new WStudent(), WStudent.PASSWORD);
			if (student.hasBalance()) {
				out.put(WStudent.BALANCE, student.getBalance());
			}
			reply.add(out);
			return null;
		}
		case WProtocolTable.PROTOCOL_GET_PASSWORD:
			return mStudents.containsKey(args.getModel(0, new WStudent()).getPhone()) ? null : "该帐号不存在";
		case WProtocolTable.PROTOCOL_MODIFY_STUDENT_INFO: {
			WStudent in = args.getModel(0, new WStudent());
			WStudent student = mStudentsById.get(in.getId());
			if (student == null) {
				return "该帐号不存在";
			}
			for (int key : PROFILE_KEYS) {
				if (in.getObject(key) != null) {
					student.put(key, in.getObject(key));
				}
			}
			return null;
		}
		case WProtocolTable.PROTOCOL_MODIFY_STUDENT_PASSWORD: {
			WStudent in = args.getModel(0, new WStudent());
			WStudent student = mStudentsById.get(in.getId());
			if (student == null) {
				return "该帐号不存在";
			}
			if (!student.getPassword().equals(args.getString(1))) {
				return "原密码错误";
			}
			student.setPassword(in.getPassword());
			return null;
		}
		case WProtocolTable.PROTOCOL_GET_RECORD_LIST:
			reply.add(records(args.getModel(0, new WStudent()).getId()));
			return null;
		case WProtocolTable.PROTOCOL_ADD_CLASSROOM_RECORD: {
			AVIKeyDictionaryModel record = args.getModel(0, new WClassroomRecord());
			long studentId = (Long) record.getObject(WClassroomRecord.STUDENT_ID);
			WTeacher teacher = mData.get(WTeacher.class, (Long) record.getObject(WClassroomRecord.TEACHER_ID));
			WStudent student = mStudentsById.get(studentId);
			if (student == null) {
				return "该帐号不存在";
			}
			WRecord row = new WRecord();
			row.put(WRecord.TEACHER_NAME, teacher == null ? "" : teacher.getName());
			row.put(WRecord.DATE, new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
			records(studentId).add(row);
			// TIME is in milliseconds, so 125000 takes 125 seconds off the answer time, and the
			// result is floored at 0.
			long seconds = (Long) record.getObject(WClassroomRecord.TIME) / 1000;
			student.setAnswerTime(Math.max(0, student.getAnswerTime() - seconds));
			return null;
		}
		case WProtocolTable.PROTOCOL_GET_APP_INFO: {
			int versionCode = (Integer) args.getModel(0, new WAppInfo()).getObject(WAppInfo.VERSION_CODE);
			for (WAppInfo info : mData.getAll(WAppInfo.class)) {
				if ((Integer) info.getObject(WAppInfo.VERSION_CODE) > versionCode) {
					reply.add(info);
				}
			}
			return null;
		}
		case WProtocolTable.PROTOCOL_GET_SYSTEM_MESSAGE_LIST:
			reply.add(list(new WSystemMessageList(), mData.getAll(WSystemMessage.class), 0, -1));
			return null;
		case WProtocolTable.PROTOCOL_GET_TITLE_INFO_LIST:
			reply.add(list(new WTitleInfoList(), mData.getAll(WTitleInfo.class), 0, -1));
			return null;
		case WProtocolTable.PROTOCOL_GET_REPLY_LIST:
			reply.add(list(new WReplyList(), mData.getAll(WReply.class), 0, -1));
			return null;
		case WProtocolTable.PROTOCOL_ADD_SUGGEST:
			suggests.add(args.getModel(0, new WSuggest()));
			return null;
		case WProtocolTable.PROTOCOL_GET_CLASSROOM_LIST: {
			boolean paged = args != null && args.count() >= 2;
			for (WClassroom classroom : mData.getAll(WClassroom.class)) {
				classroom.put(WClassroom.PARTICIPATOR_COUNT, members(classroom.getId()).size());
			}
			reply.add(list(new WClassroomList(), mData.getAll(WClassroom.class), paged ? args.getInt(0) : 0, paged ? args.getInt(1) : -1));
			return null;
		}
		case WProtocolTable.PROTOCOL_JOIN_CLASSROOM: {
			WClassroom classroom = mData.get(WClassroom.class, args.getModel(0, new WClassroom()).getId());
			WStudent student = mStudentsById.get(args.getLong(1));
			if (classroom == null || student == null) {
				return "教室不存在";
			}
			Set<Long> members = members(classroom.getId());
			// With a participator limit of 10 and a VIP limit of 3, a status-2 student may join
			// until 10 members and any other student until 7. A student who is already a member
			// gets back in even when the room is full.
			int limit = classroom.getParticipatorLimit() - (student.getStatus() == 2 ? 0 : classroom.getVipLimit());
			if (!members.contains(student.getId()) && members.size() >= limit) {
				return "教室已满";
			}
			members.add(student.getId());
			following(student.getId()).add(classroom.getTeacher().getId());
			reply.add(classroom.getTeacher());
			return null;
		}
		case WProtocolTable.PROTOCOL_GET_SERVICE_ROOM_LIST:
			for (WServiceRoom room : mData.getAll(WServiceRoom.class)) {
				room.put(WServiceRoom.PARTICIPATOR_COUNT, members(-room.getId()).size());
			}
			reply.add(list(new WServiceRoomList(), mData.getAll(WServiceRoom.class), 0, -1));
			return null;
		case WProtocolTable.PROTOCOL_JOIN_SERVICE_ROOM: {
			WServiceRoom room = mData.get(WServiceRoom.class, args.getModel(0, new WServiceRoom()).getId());
			if (room == null || !mStudentsById.containsKey(args.getLong(1))) {
				return "房间不存在";
			}
			Set<Long> members = members(-room.getId());
			if (!members.contains(args.getLong(1)) && members.size() >= room.getParticipatorLimit()) {
				return "房间已满";
			}
			members.add(args.getLong(1));
			reply.add(room.getTeacher());
			return null;
		}
		case WProtocolTable.PROTOCOL_GET_BOARD_DATA:
		case WProtocolTable.PROTOCOL_GET_SERVICE_BOARD_DATA: {
			boolean classroom = protocol == WProtocolTable.PROTOCOL_GET_BOARD_DATA;
			Object[] board = rooms.getBoard((classroom ? "classroom" : "service_room") + args.getLong(0));
			reply.add((WBoardData) board[0]).add((WBoardData) board[1]).add((Integer) board[2]);
			if (classroom) {
				reply.add((WBoardData) board[3]);
			}
			return null;
		}
		case WProtocolTable.PROTOCOL_CHECK_TIME_LEFT: {
			WStudent student = mStudentsById.get(args.getLong(0));
			if (student == null) {
				return "该帐号不存在";
			}
			reply.add(student.getAnswerTime());
			return null;
		}
		case WProtocolTable.PROTOCOL_SHARE_TO_WX: {
			WStudent student = mStudentsById.get(args.getModel(0, new WStudent()).getId());
			if (student == null) {
				return "该帐号不存在";
			}
			student.setAnswerTime(student.getAnswerTime() + mData.getLongSetting("shareReward"));
			reply.add(student.getAnswerTime());
			return null;
		}
		case WProtocolTable.PROTOCOL_STUDENT_SEND_PHOTO: {
			if (file == null) {
				return "没有照片";
			}
			String fileName = args.getLong(0) + "_" + System.currentTimeMillis() + ".jpg";
			photos.put(fileName, file);
			reply.add(fileName);
			return null;
		}
		case WProtocolTable.PROTOCOL_REPLACE_ROOM:
			enteredClassroom.add((Long) args.getModel(0, new WEnterClassroom()).getObject(WEnterClassroom.STUDENT_ID));
			return null;
		case WProtocolTable.PROTOCOL_ADD_EVALUATE:
			evaluates.add(args.getModel(0, new WEvaluate()));
			return null;
		case WProtocolTable.PROTOCOL_ADD_STAR: {
			WStar star = args.getModel(0, new WStar());
			stars.add(star);
			WTeacher teacher = mData.get(WTeacher.class, (Long) star.getObject(WStar.TEACHER_ID));
			if (teacher != null) {
				// The new star is the rounded-up mean of the old star and the rating, so 4 and 5
				// give (4+5+1)/2 = 5.
				teacher.put(WTeacher.STAR, (teacher.getStar() + (Integer) star.getObject(WStar.STARS) + 1) / 2);
			}
			return null;
		}
		case WProtocolTable.PROTOCOL_ADD_VIP:
			vips.add(args.getModel(0, new WJoinVip()));
			return null;
		case WProtocolTable.PROTOCOL_ADD_DOCUMENTARY:
			documentaries.add(args.getModel(0, new WDocumentary()));
			return null;
		case WProtocolTable.PROTOCOL_GET_STUDENT_QUESTION_LIST: {
			List<WStudentQuestion> questions = mQuestions.get(args.getLong(0));
			if (questions == null) {
				return "该帐号不存在";
			}
			reply.add(list(new WStudentQuestionList(), questions, args.getInt(1), args.getInt(2)));
			return null;
		}
		case WProtocolTable.PROTOCOL_REMOVE_QUESTION: {
			List<WStudentQuestion> questions = mQuestions.get(args.getLong(0));
			for (int i = 0; questions != null && i < questions.size(); i++) {
				if (questions.get(i).getId() == args.getLong(1)) {
					questions.remove(i);
					return null;
				}
			}
			return "问题不存在";
		}
		case WProtocolTable.PROTOCOL_ADD_REGISTRATION_OTO:
			return registrationsOTO.add(args.getLong(0)) ? null : "您已报名";
		case WProtocolTable.PROTOCOL_SIGN_DAY_WINTER: {
			WStudent student = mStudentsById.get(args.getLong(0));
			if (student == null) {
				return "该帐号不存在";
			}
			String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			WSignDataList days = signDays(student.getId());
			for (WSignData day : days) {
				if (today.equals(day.getDate())) {
					return "今天已签到";
				}
			}
			WSignData day = new WSignData();
			day.put(WSignData.DATE, today);
			days.add(day);
			student.setAnswerTime(student.getAnswerTime() + mData.getLongSetting("signReward"));
			return null;
		}
		case WProtocolTable.PROTOCOL_GET_SIGN_DAY_WINTER:
			reply.add(signDays(args.getLong(0)));
			return null;
		case WProtocolTable.PROTOCOL_GET_RECHARGE_PACKAGE_LIST:
			reply.add(list(new WRechargePushOnlineList(), mData.getAll(WRechargePushOnline.class), 0, -1));
			reply.add(list(new WRechargePackageOnlineList(), mData.getAll(WRechargePackageOnline.class), 0, -1));
			return null;
		case WProtocolTable.PROTOCOL_ADD_PAY_ORDER: {
			if (!mStudentsById.containsKey(args.getLong(0))
					|| mData.get(WRechargePackage.class, args.getModel(1, new WRechargePackage()).getId()) == null) {
				return "套餐不存在";
			}
			long orderId = mNextId++;
			payOrders.put(orderId, 0);
			WPayOrder order = new WPayOrder();
			order.put(WPayOrder.ID, orderId);
			order.put(WPayOrder.RECHARGE_PACKAGE, mData.get(WRechargePackage.class, args.getModel(1, new WRechargePackage()).getId()));
			order.put(WPayOrder.TIME, new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
			payOrders(args.getLong(0)).add(order);
			reply.add(orderId);
			return null;
		}
		case WProtocolTable.PROTOCOL_CHECK_PAY_ORDER: {
			Integer status = payOrders.get(args.getLong(0));
			reply.add(status == null ? 2 : status);
			return null;
		}
		case WProtocolTable.PROTOCOL_GET_FOLLOWING_LIST: {
			List<WClassroom> rooms = new ArrayList<WClassroom>();
			for (WClassroom classroom : mData.getAll(WClassroom.class)) {
				if (following(args.getLong(0)).contains(classroom.getTeacher().getId())) {
					rooms.add(classroom);
				}
			}
			reply.add(list(new WClassroomList(), rooms, args.getInt(1), args.getInt(2)));
			return null;
		}
		case WProtocolTable.PROTOCOL_CANCEL_FOLLOWING:
			return following(args.getLong(0)).remove(args.getLong(1)) ? null : "未关注该老师";
		case WProtocolTable.PROTOCOL_GET_PAY_ORDER_LIST: {
			List<WPayOrder> orders = new ArrayList<WPayOrder>();
			for (WPayOrder order : payOrders(args.getLong(0))) {
				order.put(WPayOrder.STATUS, payOrders.get(order.getId()));
				// An argument of 1 keeps only orders whose status is 1. Any other value keeps
				// every order whose status is not 1.
				if ((order.getStatus() == 1) == (args.getInt(1) == 1)) {
					orders.add(order);
				}
			}
			reply.add(list(new WPayOrderList(), orders, 0, -1));
			return null;
		}
		case WProtocolTable.PROTOCOL_REMOVE_PAY_ORDER:
			for (WPayOrder order : payOrders(args.getLong(0))) {
				if (order.getId() == args.getLong(1) && payOrders.get(order.getId()) != 1) {
					payOrders(args.getLong(0)).remove(order);
					payOrders.remove(order.getId());
					return null;
				}
			}
			return "订单不存在";
		}
		return "不支持的协议:" + protocol;
	}

	public WRecordList records(long studentId) {
		if (!mRecords.containsKey(studentId)) {
			mRecords.put(studentId, new WRecordList());
		}
		return mRecords.get(studentId);
	}

	private List<WPayOrder> payOrders(long studentId) {
		if (!mPayOrderLists.containsKey(studentId)) {
			mPayOrderLists.put(studentId, new ArrayList<WPayOrder>());
		}
		return mPayOrderLists.get(studentId);
	}

	private Set<Long> following(long studentId) {
		if (!mFollowing.containsKey(studentId)) {
			mFollowing.put(studentId, new HashSet<Long>());
		}
		return mFollowing.get(studentId);
	}

	private WSignDataList signDays(long studentId) {
		if (!mSignDays.containsKey(studentId)) {
			mSignDays.put(studentId, new WSignDataList());
		}
		return mSignDays.get(studentId);
	}

	/** 学生离开教室（正数id）或客服房间（负数id） */
	public synchronized void leaveRoom(long roomId, long studentId) {
		members(roomId).remove(studentId);
	}

	/** 教室用正数id，客服房间用负数id */
	private Set<Long> members(long roomId) {
		if (!mRoomMembers.containsKey(roomId)) {
			mRoomMembers.put(roomId, new HashSet<Long>());
		}
		return mRoomMembers.get(roomId);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static <L extends org.prilarex.model.AVListModel> L list(L list, List<? extends IVModel> items, int start, int count) {
		// With 5 items, start 2 and count 2, items 2 and 3 are copied. A negative count copies
		// everything from start onward, and a start at or past the size copies nothing.
		int end = count < 0 ? items.size() : Math.min(items.size(), start + count);
		for (int i = start; i < end; i++) {
			list.add(items.get(i));
		}
		return list;
	}

	/** 复制模型的基本类型成员（成员号为类的 public static final int 常量），skip 除外 */
	private static <T extends AVIKeyDictionaryModel> T copy(AVIKeyDictionaryModel from, T to, int skip) {
		// Each public field of the source class is read as an int key. Keys whose value is null,
		// and the skip key, are left out, and a skip of -1 copies every non-null member.
		for (java.lang.reflect.Field field : from.getClass().getFields()) {
			try {
				int key = field.getInt(null);
				Object value = key == skip ? null : from.getObject(key);
				if (value != null) {
					to.put(key, value);
				}
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		return to;
	}
}
