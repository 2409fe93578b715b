/*
 * Result of a request: the response plus its own begin and finish times, with helpers that read
 * response arguments by position.
 */
package org.prilarex.comm.request;

import org.prilarex.comm.VCommContext;
import org.prilarex.comm.VRespData;
import org.prilarex.model.IVModel;

/**
 * 请求的结果；*Arg按位置读取响应的参数
 */
public class VReqResultContext extends VCommContext {
	private VRespData mRespData;

	public VReqResultContext(VRespData respData) {
		mRespData = respData;
	}

	public VReqResultContext(VRespData respData, long beginTime, long finishTime) {
		mRespData = respData;
		mBeginTime = beginTime;
		mFinishTime = finishTime;
	}

	/**
	 * These hide the parent's private fields. handleBegin and handleFinish update only the
	 * parent's copies, so the getters below keep returning the constructor values, or 0 with the
	 * one-argument constructor.
	 */
	private long mBeginTime;
	private long mFinishTime;

	@Override
	public long getBeginTime() {
		return mBeginTime;
	}

	@Override
	public long getFinishTime() {
		return mFinishTime;
	}

	public VRespData getRespData() {
		return mRespData;
	}

	public boolean hasArgs() {
		// False when the response has no args or an empty list of them.
		return mRespData.hasArgs() && mRespData.getArgs().count() > 0;
	}

	public int getIntArg(int index) {
		return mRespData.getArgs().getInt(index);
	}

	public long getLongArg(int index) {
		return mRespData.getArgs().getLong(index);
	}

	public String getStringArg(int index) {
		return mRespData.getArgs().getString(index);
	}

	public <T extends IVModel> T getModelArg(int index, T model) {
		return mRespData.getArgs().getModel(index, model);
	}
}
