/*
 * Per-request state: the request data, optional config params that replace VCommConfig key
 * defaults, and timing marks set by handleBegin and handleFinish. getReqStr serializes the request
 * with the configured factory.
 */
package org.prilarex.comm;

import org.prilarex.utils.VTimeUtil;
import org.prilarex.utils.base.VParamKey;
import org.prilarex.utils.base.VParams;

public class VCommContext {
	private VReqData mReqData;
	private VParams mConfigs;
	private long mBeginTime;
	private long mFinishTime;
	private boolean mHandled;

	public void setReqData(VReqData reqData) {
		mReqData = reqData;
	}

	public VReqData getReqData() {
		return mReqData;
	}

	public void setConfigs(VParams configs) {
		mConfigs = configs;
	}

	public VParams getConfigs() {
		return mConfigs;
	}

	/**
	 * 未设置时为key的默认值
	 */
	public <T> T getConfig(VParamKey<T> key) {
		return mConfigs != null ? mConfigs.get(key) : key.getDefault();
	}

	public void handleBegin() {
		mBeginTime = VTimeUtil.getTimeMillis();
	}

	public void handleFinish() {
		mFinishTime = VTimeUtil.getTimeMillis();
		// isHandled becomes true only through this method; calling handleBegin alone leaves it
		// false.
		mHandled = true;
	}

	public long getBeginTime() {
		return mBeginTime;
	}

	public long getFinishTime() {
		return mFinishTime;
	}

	public boolean isHandled() {
		return mHandled;
	}

	public String getReqStr() {
		return getConfig(VCommConfig.SERIALIZE_FACTORY).serialize(mReqData);
	}

	public boolean hasFiles() {
		// False when there is no request data, no files object, or an empty one.
		return getFiles() != null && getFiles().count() > 0;
	}

	public VFilesData getFiles() {
		return mReqData != null ? mReqData.getFiles() : null;
	}
}
