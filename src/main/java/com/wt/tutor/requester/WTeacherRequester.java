package com.wt.tutor.requester;

import com.wt.tutor.common.WProtocolTable;
import com.wt.tutor.model.WFlipFlag;
import com.wt.tutor.model.WPath;
import com.wt.tutor.model.WStudent;
import com.wt.tutor.model.WTeacher;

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
 * 负责为Teacher端提供多种网络请求
 */
public class WTeacherRequester extends VRequester
{

	public WTeacherRequester(IVRequestConfig config)
	{
		super(config);
	}

	/**
	 * 登录账户
	 * 
	 * @param teacher
	 * @return {@link WTeacher}
	 * @throws VCommException
	 */
	public WTeacher login(WTeacher teacher) throws VCommException
	{	
		// Unlike the student login, which uses MERGE with no class, this uses CREATE with
		// WTeacher.class. loginWithTask must keep the same code 9000 and action.
		return (WTeacher) request(EVIOType.HTTP, WProtocolTable.PROTOCOL_TEACHER_LOGIN, teacher, EVDataType.BASE,
				EVModelAction.CREATE, WTeacher.class);
	}
	
	/**
	 * 登录账户
	 * 
	 * @param teacher
	 * @param requestTag
	 * @param listener
	 * @return {@link IVRequestTask}
	 */
	public IVRequestTask loginWithTask(WTeacher teacher, int requestTag, IVAsyncTaskListener listener)
	{
		// Asynchronous twin of login. Code, action and result class must match it.
		return requestWithTask(EVIOType.HTTP, WProtocolTable.PROTOCOL_TEACHER_LOGIN, teacher, EVDataType.BASE,
				EVModelAction.CREATE, WTeacher.class, requestTag, listener);
	}
	
	/**
	 * 注册账户
	 * 
	 * @param teacher
	 * @param filePath
	 * @return {@link WTeacher}
	 * @throws VCommException
	 */
	public WTeacher register(WTeacher teacher, String filePath) throws VCommException
	{	
		// Blocking call that throws VCommException. The head image goes under the field
		// "teacher_head". 8999 sits just below the login code 9000.
		return (WTeacher) request(EVIOType.HTTP, WProtocolTable.PROTOCOL_TEACHER_REGISTER, teacher, EVDataType.BASE,
				EVModelAction.MERGE, null, new VFileList().add("teacher_head", filePath));
	}
	
	/**
	 * 拒绝指定学生
	 * 
	 * @param teacher
	 * @param student
	 * @param requestTag
	 * @param listener
	 * @return {@link IVRequestTask}
	 */
	public IVRequestTask rejectWithTask(WTeacher teacher, WStudent student, int requestTag, IVAsyncTaskListener listener)
	{
		// The teacher comes first, then the student, the same order as the student's call request
		// 8009.
		return requestWithTask(EVIOType.HTTP, WProtocolTable.PROTOCOL_TEACHER_REJECT, new VMultipleModel().add(teacher).add(student), EVDataType.BASE, EVModelAction.NOP, null, requestTag, listener);
	}
	
	/**
	 * 应答指定学生
	 * 
	 * @param teacher
	 * @param student
	 * @param requestTag
	 * @param listener
	 * @return {@link IVRequestTask}
	 */
	public IVRequestTask answerWithTask(WTeacher teacher, WStudent student, int requestTag, IVAsyncTaskListener listener)
	{
		// Same payload order as rejectWithTask. Only the code separates answer from reject.
		return requestWithTask(EVIOType.HTTP, WProtocolTable.PROTOCOL_TEACHER_ANSWER, new VMultipleModel().add(teacher).add(student), EVDataType.BASE, EVModelAction.NOP, null, requestTag, listener);
	}
	
	/**
	 * 清理白板
	 * 
	 * @param teacher
	 * @param requestTag
	 * @param listener
	 * @return {@link IVRequestTask}
	 */
	public IVRequestTask clearBoardWithTask(WTeacher teacher, int requestTag, IVAsyncTaskListener listener)
	{
		// The whiteboard calls 9003 to 9006 go over L_SOCKET. Login, register, answer, reject,
		// photo and logout use HTTP.
		return requestWithTask(EVIOType.L_SOCKET, WProtocolTable.PROTOCOL_TEACHER_CLEAR_BOARD, teacher, EVDataType.BASE, EVModelAction.NOP, null, requestTag, listener);
	}
	
	/**
	 * 挂机
	 * 
	 * @param teacher
	 * @param requestTag
	 * @param listener
	 * @return {@link IVRequestTask}
	 */
	public IVRequestTask hangUpWithTask(WTeacher teacher, int requestTag, IVAsyncTaskListener listener)
	{
		return requestWithTask(EVIOType.L_SOCKET, WProtocolTable.PROTOCOL_TEACHER_HANG_UP, teacher, EVDataType.BASE, EVModelAction.NOP, null, requestTag, listener);
	}
	
	/**
	 * 白板状态设置
	 * 
	 * @param teacher
	 * @param flipFlag
	 * @param requestTag
	 * @param listener
	 * @return {@link IVRequestTask}
	 */
	public IVRequestTask flipWithTask(WTeacher teacher, WFlipFlag flipFlag, int requestTag, IVAsyncTaskListener listener)
	{
		// The teacher comes first and the flag second.
		return requestWithTask(EVIOType.L_SOCKET, WProtocolTable.PROTOCOL_TEACHER_FLIP, new VMultipleModel().add(teacher).add(flipFlag), EVDataType.BASE, EVModelAction.NOP, null, requestTag, listener);
	}
	
	/**
	 * 发送笔画路径
	 * 
	 * @param teacher
	 * @param path
	 * @param requestTag
	 * @param listener
	 * @return {@link IVRequestTask}
	 */
	public IVRequestTask sendPathWithTask(WTeacher teacher, WPath path, int requestTag, IVAsyncTaskListener listener)
	{
		// The teacher comes first and the path second.
		return requestWithTask(EVIOType.L_SOCKET, WProtocolTable.PROTOCOL_TEACHER_SEND_PATH, new VMultipleModel().add(teacher).add(path), EVDataType.BASE, EVModelAction.NOP, null, requestTag, listener);
	}
	
	/**
	 * 发送照片（仅文件）
	 * 
	 * @param student
	 * @param filePath
	 * @param requestTag
	 * @param listener
	 * @return {@link IVRequestTask}
	 */
	public IVRequestTask sendPhotoWithTask(WStudent student, String filePath, int requestTag, IVAsyncTaskListener listener)
	{
		// The file field "bi" matches the student's 8014. The student model is sent alongside the
		// file.
		return requestWithTask(EVIOType.HTTP, WProtocolTable.PROTOCOL_TEACHER_SEND_PHOTO, student, EVDataType.BASE, EVModelAction.NOP, null, new VFileList().add("bi", filePath), requestTag, listener);
	}
	
	/**
	 * 注销账户
	 * 
	 * @param teacher
	 * @param requestTag
	 * @param listener
	 * @return {@link IVRequestTask}
	 */
	public IVRequestTask logoutWithTask(WTeacher teacher, int requestTag, IVAsyncTaskListener listener)
	{
		// NOP with no result class. Only the teacher model is sent.
		return requestWithTask(EVIOType.HTTP, WProtocolTable.PROTOCOL_TEACHER_LOGOUT, teacher, EVDataType.BASE, EVModelAction.NOP, null, requestTag, listener);
	}
	
}
