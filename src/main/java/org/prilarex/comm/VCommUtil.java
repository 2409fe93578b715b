/*
 * Builds request and response envelopes for the protocol layer. Requests get a protocol number,
 * type REQ_DATA, optional arguments and optional files. Responses get type RESP_DATA, a code and a
 * description, and they copy the request's tag so the caller can match a response to its request.
 * A response counts as successful only when its code equals SUCCEED_CODE (1).
 */
package org.prilarex.comm;

import org.prilarex.model.VArgsBuilder;
import org.prilarex.model.VArgsModel;

public class VCommUtil {
	/**
	 * <h1>成功码</h1>
	 */
	public static final int SUCCEED_CODE = 1;
	/**
	 * <h1>请求数据类型</h1>
	 */
	public static final int REQ_DATA = 0;
	/**
	 * <h1>响应数据类型</h1>
	 */
	public static final int RESP_DATA = 1;

	/**
	 * <h1>判断协议是否成功</h1>
	 * @param respData 协议返回的数据
	 */
	public static boolean isSucceed(VRespData respData) {
		// getCode throws when no code was ever set, so a response without a code makes this throw
		// rather than return false.
		return respData.getCode() == SUCCEED_CODE;
	}

	/**
	 * <h1>创建请求数据</h1>
	 * @param protocol 协议号
	 * @param argsBuilder 参数（可以为null）
	 */
	public static VReqData createReqData(int protocol, VArgsBuilder argsBuilder) {
		VReqData reqData = new VReqData();
		reqData.setProtocol(protocol);
		reqData.setType(REQ_DATA);
		// A null builder leaves the arguments unset, not empty.
		if (argsBuilder != null) {
			reqData.setArgs(argsBuilder.getArgsModel());
		}
		return reqData;
	}

	public static VReqData createReqData(int protocol, VArgsBuilder argsBuilder, VFilesData filesData) {
		// Unwraps the builder to its model, or to null, and hands off to the model overload.
		return createReqData(protocol, argsBuilder == null ? null : argsBuilder.getArgsModel(), filesData);
	}

	public static VReqData createReqData(int protocol, VArgsModel args, VFilesData filesData) {
		VReqData reqData = new VReqData();
		reqData.setProtocol(protocol);
		reqData.setType(REQ_DATA);
		if (args != null) {
			reqData.setArgs(args);
		}
		// Files are set even when null, unlike the arguments.
		reqData.setFiles(filesData);
		return reqData;
	}

	/**
	 * <h1>创建响应数据</h1>
	 * @param reqData 对应的请求数据（主要是为了tag）（可以为null）
	 * @param code 响应码
	 * @param description 详情
	 * @param argsBuilder 参数（可以为null）
	 */
	public static VRespData createRespData(VReqData reqData, int code, String description, VArgsBuilder argsBuilder) {
		VRespData respData = new VRespData();
		respData.setType(RESP_DATA);
		respData.setCode(code);
		respData.setDescription(description);
		// The tag is copied only when a request is given and actually carries one.
		if (reqData != null && reqData.hasTag()) {
			respData.setTag(reqData.getTag());
		}
		if (argsBuilder != null) {
			respData.setArgs(argsBuilder.getArgsModel());
		}
		return respData;
	}

	public static VRespData createEmptySucceedRespData(VReqData reqData) {
		// The description stays null, so hasDescription is false and getDescription would throw.
		return createRespData(reqData, SUCCEED_CODE, null, null);
	}

	public static VRespData createSucceedRespData(VReqData reqData, VArgsBuilder argsBuilder) {
		return createRespData(reqData, SUCCEED_CODE, null, argsBuilder);
	}
}
