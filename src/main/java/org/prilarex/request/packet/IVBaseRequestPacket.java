package org.prilarex.request.packet;

import org.prilarex.comm.EVDataType;
import org.prilarex.comm.EVIOType;
import org.prilarex.comm.EVModelAction;
import org.prilarex.model.IVModel;

/**
 * 
 * 请求信息包装的基类
 */
public interface IVBaseRequestPacket {

	/**
	 * Returns the channel given as ioType. The other getters set the protocol number, the request
	 * model and how the reply is handled.
	 */
	public EVIOType getIOType();
	
	/**
	 * 
	 * 获取通信协议号
	 * @return int
	 */
	public int getProtocol();
	
	/**
	 * 
	 * 获取请求模型
	 * @return IVModel
	 */
	public IVModel getRequestModel();
	
	/**
	 * 
	 * 获取返回数据类型<br>
	 * 该方法告诉通信模块，需要返回什么数据类型
	 * @return EVDataType
	 */
	public EVDataType getResponseDataType();
	
	/**
	 * 
	 * 获取响应模型操作<br>
	 * 该方法告诉通信模块，获取到返回数据后，需要对模型进行的操作
	 * @return EVModelAction
	 */
	public EVModelAction getResponseModelOperation();
	
	/**
	 * 
	 * 获取响应模型类<br>
	 * 该方法告诉通信模块，在返回数据中取哪些返回的数据类
	 * 
	 * @return Class
	 */
	public Class<? extends IVModel> getResponseModelClass();
}
