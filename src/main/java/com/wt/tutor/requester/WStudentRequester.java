package com.wt.tutor.requester;

import com.wt.tutor.common.WProtocolTable;
import com.wt.tutor.model.WAppInfo;
import com.wt.tutor.model.WFlipFlag;
import com.wt.tutor.model.WPath;
import com.wt.tutor.model.WRecordList;
import com.wt.tutor.model.WStudent;
import com.wt.tutor.model.WSuggest;
import com.wt.tutor.model.WSystemMessage;
import com.wt.tutor.model.WSystemMessageList;
import com.wt.tutor.model.WTeacher;
import com.wt.tutor.model.WTeacherList;

import org.prilarex.comm.EVDataType;
import org.prilarex.comm.EVIOType;
import org.prilarex.comm.EVModelAction;
import org.prilarex.comm.VCommException;
import org.prilarex.comm.extra.VFileList;
import org.prilarex.model.VMultipleModel;
import org.prilarex.request.IVRequestConfig;
import org.prilarex.request.IVRequestTask;
import org.prilarex.request.VRequester;
import org.prilarex.utils.task.IVAsyncTaskListener;

/**
 * 负责为Student端提供多种网络请求
 */
public class WStudentRequester extends VRequester
{

	public WStudentRequester(IVRequestConfig config)
	{
		super(config);
	}

	/**
	 * 获取可用教师列表
	 * 
	 * @param requestTag
	 * @param listener
	 * @return {@link IVRequestTask}
	 */
	public IVRequestTask getTeacherListWithTask(int requestTag, IVAsyncTaskListener listener)
	{
		// Sends no model. CREATE is paired with WTeacherList.class as the result type, unlike the
		// MERGE calls, which pass null.
		return requestWithTask(EVIOType.HTTP, WProtocolTable.PROTOCOL_GET_TEACHER_LIST, null, EVDataType.BASE, EVModelAction.CREATE, WTeacherList.class, requestTag, listener);
	}

	/**
	 * 获取指定老师的信息
	 * 
	 * @param teacher
	 * @param requestTag
	 * @param listener
	 * @return {@link IVRequestTask}
	 */
	public IVRequestTask getTeacherInfoWithTask(WTeacher teacher, int requestTag, IVAsyncTaskListener listener)
	{
		// MERGE with no result class, driven by the teacher argument, as in login and register.
		return requestWithTask(EVIOType.HTTP, WProtocolTable.PROTOCOL_GET_TEACHER_INFO, teacher, EVDataType.BASE, EVModelAction.MERGE, null, requestTag, listener);
	}
	
	/**
	 * 注册账户
	 * 
	 * @param student
	 * @param requestTag
	 * @param listener
	 * @return {@link IVRequestTask}
	 */
	public IVRequestTask registerWithTask(WStudent student, int requestTag, IVAsyncTaskListener listener)
	{
		// Registration uses 8008 and login uses 8007, although both send a WStudent with MERGE.
		return requestWithTask(EVIOType.HTTP, WProtocolTable.PROTOCOL_STUDENT_REGISTER, student, EVDataType.BASE, EVModelAction.MERGE, null, requestTag, listener);
	}
	
	/**
	 * 登录账户
	 * 
	 * @param student
	 * @return {@link WStudent}
	 * @throws VCommException 
	 */
	public WStudent login(WStudent student) throws VCommException
	{
		// Blocking twin of loginWithTask. It throws VCommException instead of reporting to a
		// listener. Both use 8007 and MERGE, so change them together.
		return (WStudent) request(EVIOType.HTTP, WProtocolTable.PROTOCOL_STUDENT_LOGIN, student, EVDataType.BASE, EVModelAction.MERGE,
				null);
	}
	
	/**
	 * 登录账户
	 * 
	 * @param student
	 * @param requestTag
	 * @param listener
	 * @return {@link IVRequestTask}
	 */
	public IVRequestTask loginWithTask(WStudent student, int requestTag, IVAsyncTaskListener listener)
	{
		return requestWithTask(EVIOType.HTTP, WProtocolTable.PROTOCOL_STUDENT_LOGIN, student, EVDataType.BASE, EVModelAction.MERGE, null, requestTag, listener);
	}
	
	/**
	 * 呼叫指定教师
	 * 
	 * @param teacher
	 * @param student
	 * @return {@link IVRequestTask}
	 */
	public IVRequestTask callTeacherWithTask(WTeacher teacher, WStudent student, int requestTag, IVAsyncTaskListener listener)
	{
		// The payload holds the teacher first, then the student. Keep that order for 8009.
		return requestWithTask(EVIOType.HTTP, WProtocolTable.PROTOCOL_STUDENT_CALL_TEACHER, new VMultipleModel().add(teacher).add(student), EVDataType.BASE, EVModelAction.NOP, null, requestTag, listener);
	}
	
	/**
	 * 修改密码
	 * 
	 * @param student
	 * @param requestTag
	 * @param listener
	 * @return {@link IVRequestTask}
	 */
	public IVRequestTask modifyPasswordWithTask(WStudent student, int requestTag, IVAsyncTaskListener listener)
	{
		// The modify calls (8002 to 8006) all send the whole WStudent with NOP. Only the code
		// tells which field is meant, so the student must already carry the new value.
		return requestWithTask(EVIOType.HTTP, WProtocolTable.PROTOCOL_MODIFY_STUDENT_PASSWORD, student, EVDataType.BASE, EVModelAction.NOP, null, requestTag, listener);
	}
	
	/**
	 * 修改昵称
	 * 
	 * @param student
	 * @param requestTag
	 * @param listener
	 * @return {@link IVRequestTask}
	 */
	public IVRequestTask modifyNicknameWithTask(WStudent student, int requestTag, IVAsyncTaskListener listener)
	{
		return requestWithTask(EVIOType.HTTP, WProtocolTable.PROTOCOL_MODIFY_STUDENT_NICKNAME, student, EVDataType.BASE, EVModelAction.NOP, null, requestTag, listener);
	}
	
	/**
	 * 修改真实姓名
	 * 
	 * @param student
	 * @param requestTag
	 * @param listener
	 * @return {@link IVRequestTask}
	 */
	public IVRequestTask modifyNameWithTask(WStudent student, int requestTag, IVAsyncTaskListener listener)
	{
		return requestWithTask(EVIOType.HTTP, WProtocolTable.PROTOCOL_MODIFY_STUDENT_NAME, student, EVDataType.BASE, EVModelAction.NOP, null, requestTag, listener);
	}
	
	/**
	 * 修改年级
	 * 
	 * @param student
	 * @param requestTag
	 * @param listener
	 * @return {@link IVRequestTask}
	 */
	public IVRequestTask modifyGradeWithTask(WStudent student, int requestTag, IVAsyncTaskListener listener)
	{
		return requestWithTask(EVIOType.HTTP, WProtocolTable.PROTOCOL_MODIFY_STUDENT_GRADE, student, EVDataType.BASE, EVModelAction.NOP, null, requestTag, listener);
	}
	
	/**
	 * 修改地区
	 * 
	 * @param student
	 * @param requestTag
	 * @param listener
	 * @return {@link IVRequestTask}
	 */
	public IVRequestTask modifyZoneWithTask(WStudent student, int requestTag, IVAsyncTaskListener listener)
	{
		return requestWithTask(EVIOType.HTTP, WProtocolTable.PROTOCOL_MODIFY_STUDENT_ZONE, student, EVDataType.BASE, EVModelAction.NOP, null, requestTag, listener);
	}
	
	/**
	 * 清理白板
	 * 
	 * @param student
	 * @param requestTag
	 * @param listener
	 * @return {@link IVRequestTask}
	 */
	public IVRequestTask clearBoardWithTask(WStudent student, int requestTag, IVAsyncTaskListener listener)
	{
		// The whiteboard calls 8010 to 8013 go over L_SOCKET, while the account and call setup
		// calls use HTTP.
		return requestWithTask(EVIOType.L_SOCKET, WProtocolTable.PROTOCOL_STUDENT_CLEAR_BOARD, student, EVDataType.BASE, EVModelAction.NOP, null, requestTag, listener);
	}
	
	/**
	 * 挂机
	 * 
	 * @param student
	 * @param requestTag
	 * @param listener
	 * @return {@link IVRequestTask}
	 */
	public IVRequestTask hangUpWithTask(WStudent student, int requestTag, IVAsyncTaskListener listener)
	{
		// Hang-up also goes over L_SOCKET, like the other whiteboard calls.
		return requestWithTask(EVIOType.L_SOCKET, WProtocolTable.PROTOCOL_STUDENT_HANG_UP, student, EVDataType.BASE, EVModelAction.NOP, null, requestTag, listener);
	}
	
	/**
	 * 白板状态设置
	 * 
	 * @param student
	 * @param flipFlag
	 * @param requestTag
	 * @param listener
	 * @return {@link IVRequestTask}
	 */
	public IVRequestTask flipWithTask(WStudent student, WFlipFlag flipFlag, int requestTag, IVAsyncTaskListener listener)
	{
		// The student comes first and the flag second, the same order as sendPathWithTask.
		return requestWithTask(EVIOType.L_SOCKET, WProtocolTable.PROTOCOL_STUDENT_FLIP, new VMultipleModel().add(student).add(flipFlag), EVDataType.BASE, EVModelAction.NOP, null, requestTag, listener);
	}
	
	/**
	 * 发送笔画路径
	 * 
	 * @param student
	 * @param path
	 * @param requestTag
	 * @param listener
	 * @return {@link IVRequestTask}
	 */
	public IVRequestTask sendPathWithTask(WStudent student, WPath path, int requestTag, IVAsyncTaskListener listener)
	{
		// The student comes first and the path second. A path is sent per request over L_SOCKET.
		return requestWithTask(EVIOType.L_SOCKET, WProtocolTable.PROTOCOL_STUDENT_SEND_PATH, new VMultipleModel().add(student).add(path), EVDataType.BASE, EVModelAction.NOP, null, requestTag, listener);
	}
	
	/**
	 * 发送照片（仅文件）
	 * 
	 * @param teacher
	 * @param filePath
	 * @param requestTag
	 * @param listener
	 * @return {@link IVRequestTask}
	 */
	public IVRequestTask sendPhotoWithTask(WTeacher teacher, String filePath, int requestTag, IVAsyncTaskListener listener)
	{
		// The photo travels as a file list entry under the field name "bi". The teacher side uses
		// the same name with 9007, so rename both together.
		return requestWithTask(EVIOType.HTTP, WProtocolTable.PROTOCOL_STUDENT_SEND_PHOTO, teacher, EVDataType.BASE, EVModelAction.NOP, null, new VFileList().add("bi", filePath), requestTag, listener);
	}
	
	/**
	 * 获取答疑记录
	 * 
	 * @param student
	 * @param requestTag
	 * @param listener
	 * @return {@link IVRequestTask}
	 */
	public IVRequestTask getRecordListWithTask(WStudent student, int requestTag, IVAsyncTaskListener listener)
	{
		// The student is sent and the reply is typed as WRecordList through CREATE.
		return requestWithTask(EVIOType.HTTP, WProtocolTable.PROTOCOL_GET_RECORD_LIST, student, EVDataType.BASE, EVModelAction.CREATE, WRecordList.class, requestTag, listener);
	}
	
	/**
	 * 获取应用信息
	 * 
	 * @param appInfo
	 * @param requestTag
	 * @param listener
	 * @return {@link IVRequestTask}
	 */
	public IVRequestTask getAppInfoWithTask(WAppInfo appInfo, int requestTag, IVAsyncTaskListener listener)
	{
		// The codes jump to the 10000 range here. This is the only call using MAY_CREATE, and it
		// supplies both an input appInfo and WAppInfo.class.
		return requestWithTask(EVIOType.HTTP, WProtocolTable.PROTOCOL_GET_APP_INFO, appInfo, EVDataType.BASE, EVModelAction.MAY_CREATE, WAppInfo.class, requestTag, listener);
	}
	
	/**
	 * 获取验证码
	 * 
	 * @param student
	 * @param requestTag
	 * @param listener
	 * @return {@link IVRequestTask}
	 */
	public IVRequestTask getSecurityCodeWithTask(WStudent student, int requestTag, IVAsyncTaskListener listener)
	{
		// MERGE with no result class, the same form as login, applied to the student.
		return requestWithTask(EVIOType.HTTP, WProtocolTable.PROTOCOL_GET_SECURITY_CODE, student, EVDataType.BASE, EVModelAction.MERGE, null, requestTag, listener);
	}
	
	/**
	 * 获取最新系统消息
	 * 
	 * @param requestTag
	 * @param listener
	 * @return {@link IVRequestTask}
	 */
	public IVRequestTask getLastSystemMessageWithTask(int requestTag, IVAsyncTaskListener listener)
	{
		// A single WSystemMessage. The list form below uses 10003 with WSystemMessageList.class.
		return requestWithTask(EVIOType.HTTP, WProtocolTable.PROTOCOL_GET_LAST_SYSTEM_MESSAGE, null, EVDataType.BASE, EVModelAction.CREATE, WSystemMessage.class, requestTag, listener);
	}
	
	/**
	 * 获取系统消息列表
	 * 
	 * @param requestTag
	 * @param listener
	 * @return {@link IVRequestTask}
	 */
	public IVRequestTask getSystemMessageListWithTask(int requestTag, IVAsyncTaskListener listener)
	{
		return requestWithTask(EVIOType.HTTP, WProtocolTable.PROTOCOL_GET_SYSTEM_MESSAGE_LIST, null, EVDataType.BASE, EVModelAction.CREATE, WSystemMessageList.class, requestTag, listener);
	}
	
	/**
	 * 提交意见
	 * 
	 * @param suggest
	 * @param requestTag
	 * @param listener
	 * @return {@link IVRequestTask}
	 */
	public IVRequestTask addSuggestWithTask(WSuggest suggest, int requestTag, IVAsyncTaskListener listener)
	{
		// NOP with no result class, so only success or failure reaches the listener.
		return requestWithTask(EVIOType.HTTP, WProtocolTable.PROTOCOL_ADD_SUGGEST, suggest, EVDataType.BASE, EVModelAction.NOP, null, requestTag, listener);
	}
	
	/**
	 * 增加金币
	 * 
	 * @param student
	 * @param requestTag
	 * @param listener
	 * @return {@link IVRequestTask}
	 */
	public IVRequestTask addCoinWithTask(WStudent student, int requestTag, IVAsyncTaskListener listener)
	{
		// NOP, the same form as addSuggestWithTask. Only the student is sent.
		return requestWithTask(EVIOType.HTTP, WProtocolTable.PROTOCOL_ADD_COIN, student, EVDataType.BASE, EVModelAction.NOP, null, requestTag, listener);
	}
	
	/**
	 * 中止呼叫
	 * 
	 * @param teacher
	 * @param requestTag
	 * @param listener
	 * @return {@link IVRequestTask}
	 */
	public IVRequestTask interruptCallWithTask(WTeacher teacher, int requestTag, IVAsyncTaskListener listener)
	{
		// 8016 belongs to the 8000 range even though it is listed after the 10000 calls. Take care
		// when choosing a new code.
		return requestWithTask(EVIOType.HTTP, WProtocolTable.PROTOCOL_STUDENT_INTERRUPT, teacher, EVDataType.BASE, EVModelAction.NOP, null, requestTag, listener);
	}
}
