package org.prilarex.request.packet;

import org.prilarex.comm.EVDataType;
import org.prilarex.comm.EVIOType;
import org.prilarex.comm.EVModelAction;
import org.prilarex.comm.extra.VFileList;
import org.prilarex.model.IVModel;

/**
 * 
 * 发送文件的请求包装类
 */
public class VFileRequestPacket extends VBaseRequestPacket implements IVFileRequestPacket {
	private VFileList mFileList;
	
	/**
	 * 
	 * @param ioType 请求通道
	 * @param protocol 请求协议号
	 * @param requestModel 请求模型
	 * @param responseDataType 响应数据类型
	 * @param modelOperation 响应模型操作
	 * @param responseModelClass 响应模型类（当响应模型操作类型为{@link EVModelAction#MERGE}或者{@link EVModelAction#MAY_MERGE}时，此参数没有意义）
	 * @param fileList 文件列表
	 */
	public VFileRequestPacket(EVIOType ioType, int protocol, IVModel requestModel,
			EVDataType responseDataType, EVModelAction modelOperation,
			Class<? extends IVModel> responseModelClass,
			VFileList fileList) {
		// The base constructor may replace responseModelClass, so it can be null when
		// modelOperation is MERGE or MAY_MERGE.
		super(ioType, protocol, requestModel, responseDataType, modelOperation, responseModelClass);
		// The list reference is stored as passed. Socket IO streams each file after the protocol
		// text, in list order.
		mFileList = fileList;
	}

	@Override
	public VFileList getFileList() {
		return mFileList;
	}
	
}
