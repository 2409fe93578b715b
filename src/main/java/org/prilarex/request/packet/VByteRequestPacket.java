package org.prilarex.request.packet;

import org.prilarex.comm.EVDataType;
import org.prilarex.comm.EVIOType;
import org.prilarex.comm.EVModelAction;
import org.prilarex.comm.extra.VByteList;
import org.prilarex.model.IVModel;

/**
 * 
 * 发送二进制流的请求包装类
 */
public class VByteRequestPacket extends VBaseRequestPacket implements IVByteRequestPacket {
	private VByteList mByteList;

	/**
	 * 
	 * @param ioType 请求通道
	 * @param protocol 请求协议号
	 * @param requestModel 请求模型
	 * @param responseDataType 响应数据类型
	 * @param modelOperation 响应模型操作
	 * @param responseModelClass 响应模型类（当响应模型操作类型为{@link EVModelAction#MERGE}或者{@link EVModelAction#MAY_MERGE}时，此参数没有意义）
	 * @param byteList 二进制列表
	 */
	public VByteRequestPacket(EVIOType ioType, int protocol, IVModel requestModel,
			EVDataType responseDataType, EVModelAction modelOperation,
			Class<? extends IVModel> responseModelClass,
			VByteList byteList) {
		// The base constructor may replace responseModelClass, so it can be null when
		// modelOperation is MERGE or MAY_MERGE.
		super(ioType, protocol, requestModel, responseDataType, modelOperation, responseModelClass);
		// The list reference is stored as passed. Socket IO sends each entry after the protocol
		// text, in list order.
		mByteList = byteList;
	}

	@Override
	public VByteList getByteList() {
		return mByteList;
	}
	
}
