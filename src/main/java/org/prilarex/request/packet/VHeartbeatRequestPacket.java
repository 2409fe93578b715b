/*
 * Heartbeat packet that adds no data of its own. It passes all six arguments unchanged to
 * VBaseRequestPacket, so MERGE and MAY_MERGE still take the response class from the request model.
 */
package org.prilarex.request.packet;

import org.prilarex.comm.EVDataType;
import org.prilarex.comm.EVIOType;
import org.prilarex.comm.EVModelAction;
import org.prilarex.model.IVModel;

/**
 * 
 * 发送心跳的请求信息包装类
 */
public class VHeartbeatRequestPacket extends VBaseRequestPacket implements IVHeartbeatRequestPacket {

	public VHeartbeatRequestPacket(EVIOType ioType, int protocol,
			IVModel requestModel, EVDataType responseDataType,
			EVModelAction modelOperation,
			Class<? extends IVModel> responseModelClass) {
		super(ioType, protocol, requestModel, responseDataType, modelOperation,
				responseModelClass);
	}

}
