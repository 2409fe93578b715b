/*
 * Holds the parameters of one request: channel, protocol number, request model, expected response
 * data type, model action and response model class. All fields are set once in the constructor,
 * and the class has no setters. The constructor also decides the response model class: for MERGE
 * or MAY_MERGE it is taken from the request model and the argument is ignored.
 */
package org.prilarex.request.packet;

import org.prilarex.comm.EVDataType;
import org.prilarex.comm.EVIOType;
import org.prilarex.comm.EVModelAction;
import org.prilarex.model.IVModel;
import org.prilarex.model.VMultipleModel;

/**
 * 
 * 请求包装基类
 */
public class VBaseRequestPacket implements IVBaseRequestPacket {
	private EVIOType mIOType;
	private int mProtocol;
	private IVModel mRequestModel;
	private EVDataType mResponseDataType;
	private EVModelAction mResponseModelOperation;
	private Class<? extends IVModel> mResponseModelClass;
	
	/**
	 * 
	 * @param ioType 请求通道
	 * @param protocol 请求协议号
	 * @param requestModel 请求模型
	 * @param responseDataType 响应数据类型
	 * @param responseModelOperation 响应模型操作
	 * @param responseModelClass 响应模型类（当响应模型操作类型为{@link EVModelAction#MERGE}或者{@link EVModelAction#MAY_MERGE}时，此参数没有意义）
	 */
	public VBaseRequestPacket(EVIOType ioType, int protocol, IVModel requestModel,
			EVDataType responseDataType, EVModelAction responseModelOperation,
			Class<? extends IVModel> responseModelClass) {
		mIOType = ioType;
		mProtocol = protocol;
		mRequestModel = requestModel;
		mResponseDataType = responseDataType;
		mResponseModelOperation = responseModelOperation;
		// In this branch requestModel must be non-null, because its class is read.
		if(mResponseModelOperation == EVModelAction.MERGE || mResponseModelOperation == EVModelAction.MAY_MERGE){
			if(mRequestModel instanceof VMultipleModel){
				// For a VMultipleModel, the class of its element at index 0 is used, so it needs
				// at least one element. If that first element is an X, the response class is
				// X.class.
				mResponseModelClass = ((VMultipleModel)mRequestModel).get(0).getClass();
			} else {
				mResponseModelClass = mRequestModel.getClass();
			}
		} else {
			// For any other action the caller's class is kept as given, including null.
			mResponseModelClass = responseModelClass;	
		}
	}

	@Override
	public EVIOType getIOType() {
		return mIOType;
	}

	@Override
	public int getProtocol() {
		return mProtocol;
	}

	@Override
	public IVModel getRequestModel() {
		return mRequestModel;
	}

	@Override
	public EVDataType getResponseDataType() {
		return mResponseDataType;
	}
	
	@Override
	public EVModelAction getResponseModelOperation() {
		return mResponseModelOperation;
	}
	
	@Override
	public Class<? extends IVModel> getResponseModelClass() {
		return mResponseModelClass;
	}

}
