/*
 * Holds the response model of a finished request. It is set once in the constructor and returned
 * unchanged by getResponseModel.
 */
package org.prilarex.request.packet;

import org.prilarex.model.IVModel;

/**
 * 
 * 请求返回结果包装类
 */
public class VRequestResultPacket implements IVRequestResultPacket {
	private IVModel mResponseModel;

	/**
	 * 
	 * @param responseModel 响应模型
	 */
	public VRequestResultPacket(IVModel responseModel) {
		mResponseModel = responseModel;
	}

	@Override
	public IVModel getResponseModel() {
		return mResponseModel;
	}
	
}
