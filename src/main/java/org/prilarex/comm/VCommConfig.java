/*
 * Communication settings in two forms. The static VParamKey constants are per-request values read
 * through VCommContext.getConfig, whose key defaults apply when a context has no config params.
 * The instance fields are plain mutable settings behind the IVCommConfig getters and setters,
 * starting as UTF_8, POST, VCommUtil.SUCCEED_CODE, FAST_JSON, field name "req", debug off and
 * heartbeat 30.
 */
package org.prilarex.comm;

import org.prilarex.model.serialize.EVSerializeFormat;
import org.prilarex.model.serialize.IVSerializeFactory;
import org.prilarex.model.serialize.json.VJSONSerializeFactory;
import org.prilarex.utils.base.VParamKey;

public class VCommConfig implements IVCommConfig {
	/**
	 * 字符集名
	 */
	public static final VParamKey<String> CHARSET = new VParamKey<String>("UTF-8");
	/**
	 * 请求超时（秒）
	 */
	public static final VParamKey<Integer> REQUEST_TIME_OUT = new VParamKey<Integer>(30);
	/**
	 * The shared VJSONSerializeFactory instance is the serializer VCommContext.getReqStr uses when
	 * a context supplies no other factory.
	 */
	public static final VParamKey<IVSerializeFactory> SERIALIZE_FACTORY = new VParamKey<IVSerializeFactory>(VJSONSerializeFactory.getInstance());

	private EVCharset mCharset = EVCharset.UTF_8;
	private EVHttpMethod mHttpMethod = EVHttpMethod.HTTP_POST;
	private int mSucceedCode = VCommUtil.SUCCEED_CODE;
	private EVSerializeFormat mSerializeFormat = EVSerializeFormat.FAST_JSON;
	private String mHttpFieldName = "req";
	private boolean mDebug;
	private int mHeartbeatTime = 30;

	@Override
	public EVCharset getCharset() {
		return mCharset;
	}

	@Override
	public void setCharset(EVCharset charset) {
		mCharset = charset;
	}

	@Override
	public String getCharsetName() {
		// Derived from the enum through VCharset, so it follows setCharset and not the CHARSET
		// key.
		return VCharset.getCharsetString(mCharset);
	}

	@Override
	public EVHttpMethod getHttpMethod() {
		return mHttpMethod;
	}

	@Override
	public void setHttpMethod(EVHttpMethod method) {
		mHttpMethod = method;
	}

	@Override
	public int getSucceedCode() {
		return mSucceedCode;
	}

	@Override
	public void setSucceedCode(int code) {
		mSucceedCode = code;
	}

	@Override
	public EVSerializeFormat getSerializeFormat() {
		return mSerializeFormat;
	}

	@Override
	public void setSerializeFormat(EVSerializeFormat format) {
		mSerializeFormat = format;
	}

	@Override
	public String getHttpFieldName() {
		return mHttpFieldName;
	}

	@Override
	public void setHttpFieldName(String fieldName) {
		mHttpFieldName = fieldName;
	}

	@Override
	public boolean isDebug() {
		return mDebug;
	}

	@Override
	public void setDebug(boolean debug) {
		mDebug = debug;
	}

	@Override
	public int getHeartbeatTime() {
		return mHeartbeatTime;
	}

	@Override
	public void setHeartbeatTime(int seconds) {
		mHeartbeatTime = seconds;
	}
}
