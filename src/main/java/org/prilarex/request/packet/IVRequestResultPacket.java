package org.prilarex.request.packet;

import org.prilarex.model.IVModel;

/**
 * 
 * 请求返回结果包装的基类
 */
public interface IVRequestResultPacket {
	
	/**
	 * 
	 * 获取响应模型
	 * @return IVModel
	 */
	public IVModel getResponseModel();
}
