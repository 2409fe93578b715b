/*
 * Turns request packets into serialized protocol text, hands that text to a transport hook chosen
 * by packet kind, and turns the transport's reply text back into a result. writeRequestPacket
 * picks byte, file, heartbeat or base handling, serializes with the configured format, and calls
 * the matching write hook. Each hook here throws N2007, so a subclass must override the kinds it
 * supports. Subclasses pass the reply text to deserializeResponseProtocol and then to
 * getResultPacket, which checks the result code and builds the response model from the packet's
 * model action.
 */
package org.prilarex.request.io;

import org.prilarex.comm.EVDataType;
import org.prilarex.comm.EVModelAction;
import org.prilarex.comm.VCommException;
import org.prilarex.comm.extra.VByteList;
import org.prilarex.comm.extra.VFileList;
import org.prilarex.comm.protocol.IVBaseRequestProtocol;
import org.prilarex.comm.protocol.IVBaseResponseProtocol;
import org.prilarex.comm.protocol.IVByteRequestProtocol;
import org.prilarex.comm.protocol.IVFileRequestProtocol;
import org.prilarex.comm.protocol.IVHeartbeatRequestProtocol;
import org.prilarex.comm.protocol.VBaseRequestProtocol;
import org.prilarex.comm.protocol.VBaseResponseProtocol;
import org.prilarex.comm.protocol.VByteRequestProtocol;
import org.prilarex.comm.protocol.VFileRequestProtocol;
import org.prilarex.comm.protocol.VHeartbeatRequestProtocol;
import org.prilarex.model.IVModel;
import org.prilarex.model.VModelException;
import org.prilarex.model.VMultipleModel;
import org.prilarex.request.AVRequestConfigurable;
import org.prilarex.request.IVRequestConfig;
import org.prilarex.request.VRequestErrorTable;
import org.prilarex.request.packet.IVBaseRequestPacket;
import org.prilarex.request.packet.IVByteRequestPacket;
import org.prilarex.request.packet.IVFileRequestPacket;
import org.prilarex.request.packet.IVHeartbeatRequestPacket;
import org.prilarex.request.packet.IVRequestResultPacket;
import org.prilarex.request.packet.VRequestResultPacket;

public abstract class AVRequestIO extends AVRequestConfigurable implements
		IVRequestIO {

	@Override
	public IVRequestResultPacket writeRequestPacket(IVBaseRequestPacket packet)
			throws VCommException {
		IVRequestResultPacket resultPacket = null;
		// Checks run in this order, so a packet that implements more than one packet interface is
		// handled by the first match. Anything that is none of the three falls through to the base
		// path.
		if (packet instanceof IVByteRequestPacket) {
			IVByteRequestProtocol protocol = new VByteRequestProtocol(
					packet.getProtocol(), packet.getRequestModel(),
					((IVByteRequestPacket) packet).getByteList());
			String data = serializeRequestProtocol(protocol);
			resultPacket = writeBytePacket((IVByteRequestPacket) packet, data,
					((IVByteRequestPacket) packet).getByteList());
		} else if (packet instanceof IVFileRequestPacket) {
			IVFileRequestProtocol protocol = new VFileRequestProtocol(
					packet.getProtocol(), packet.getRequestModel(),
					((IVFileRequestPacket) packet).getFileList());
			String data = serializeRequestProtocol(protocol);

			resultPacket = writeFilePacket((IVFileRequestPacket) packet, data,
					((IVFileRequestPacket) packet).getFileList());
		} else if (packet instanceof IVHeartbeatRequestPacket) {
			IVHeartbeatRequestProtocol protocol = new VHeartbeatRequestProtocol(
					packet.getProtocol(), packet.getRequestModel());
			String data = serializeRequestProtocol(protocol);

			resultPacket = writeHeartbeatPacket(
					(IVHeartbeatRequestPacket) packet, data);
		} else {
			IVBaseRequestProtocol protocol = new VBaseRequestProtocol(
					packet.getProtocol(), packet.getRequestModel());
			String data = serializeRequestProtocol(protocol);

			resultPacket = writeBasePacket(packet, data);
		}
		return resultPacket;
	}

	protected IVRequestResultPacket writeBasePacket(IVBaseRequestPacket packet,
			String data) throws VCommException {
		// Default for transports that do not support this kind. The message appends the runtime
		// class and hook name so the failing pair can be told apart.
		throw new VCommException(VRequestErrorTable.ERROR_N2007_CODE, VRequestErrorTable.ERROR_N2007_DESCRIPTION
				+ getClass() + "-writeBasePacket");
	}

	protected IVRequestResultPacket writeHeartbeatPacket(
			IVHeartbeatRequestPacket packet, String data) throws VCommException {
		throw new VCommException(VRequestErrorTable.ERROR_N2007_CODE, VRequestErrorTable.ERROR_N2007_DESCRIPTION
				+ getClass() + "-writeHeartbeatPacket");
	}

	protected IVRequestResultPacket writeFilePacket(
			IVFileRequestPacket packet, String data, VFileList fileList)
			throws VCommException {
		throw new VCommException(VRequestErrorTable.ERROR_N2007_CODE, VRequestErrorTable.ERROR_N2007_DESCRIPTION
				+ getClass() + "-writeFilePacket");

	}

	protected IVRequestResultPacket writeBytePacket(
			IVByteRequestPacket packet, String data, VByteList byteList)
			throws VCommException {
		throw new VCommException(VRequestErrorTable.ERROR_N2007_CODE, VRequestErrorTable.ERROR_N2007_DESCRIPTION
				+ getClass() + "-writeBytePacket");
	}

	/*
	 * 请求协议
	 */
	protected String serializeRequestProtocol(IVBaseRequestProtocol protocol)
			throws VCommException {
		try {
			// A serialization failure is reported as N2003 after printing the stack trace, and the
			// cause is not attached to the thrown exception.
			return protocol.serialize(getRequestConfig().getSerializeFormat());
		} catch (VModelException e) {
			e.printStackTrace();
			throw new VCommException(VRequestErrorTable.ERROR_N2003_CODE, VRequestErrorTable.ERROR_N2003_DESCRIPTION);
		}
	}

	/*
	 * 结果协议
	 * */
	protected IVBaseResponseProtocol deserializeResponseProtocol( EVDataType responseDataType,
			String data) throws VCommException {
		IVBaseResponseProtocol responseProtocol = null;
		// Only BASE yields a protocol object; every other data type leaves it null and ends as
		// N2005 below. A null data type fails in the switch itself with a NullPointerException.
		switch (responseDataType) {
		case BASE:
			responseProtocol = new VBaseResponseProtocol();
			break;
		default:
			break;
		}
		if (responseProtocol == null)
			throw new VCommException(VRequestErrorTable.ERROR_N2005_CODE, VRequestErrorTable.ERROR_N2005_DESCRIPTION);
		try {
			responseProtocol.deserialize(getRequestConfig().getSerializeFormat(),
					data);
		} catch (VModelException e) {
			e.printStackTrace();
			throw new VCommException(VRequestErrorTable.ERROR_N2004_CODE, VRequestErrorTable.ERROR_N2004_DESCRIPTION);
		}
		return responseProtocol;
	}
	
	/*
	 * 返回结果
	 * */
	protected IVRequestResultPacket getResultPacket(IVBaseResponseProtocol responseProtocol,IVBaseRequestPacket packet) throws VCommException{
		IVRequestConfig config = getRequestConfig();
		// Any result code other than the configured success code is rethrown with the code and
		// description the response carried, so callers see the remote error as a VCommException.
		if (responseProtocol.getResultCode() != config.getSucceedCode())
			throw new VCommException(responseProtocol.getResultCode(), responseProtocol.getDescription());

		IVModel respModel = null;
		// The body is fetched even for NOP, but it is then ignored and the result wraps null.
		IVModel protModel = responseProtocol.getBody(packet.getResponseModelClass());
		EVModelAction action = packet.getResponseModelOperation();
		if (action != EVModelAction.NOP) {
			if (protModel == null) {
				// 返回null
				switch (action) {
				case CREATE:
				case MERGE:
					throw new VCommException(VRequestErrorTable.ERROR_N2001_CODE, VRequestErrorTable.ERROR_N2001_DESCRIPTION);
				default:
					break;
				}
			} else {
				switch (action) {
				case CREATE:
				case MAY_CREATE:
					respModel = protModel;
					break;
				case MERGE:
				case MAY_MERGE:
					IVModel model = packet.getRequestModel();
					if (model == null)
						throw new VCommException(VRequestErrorTable.ERROR_N2002_CODE, VRequestErrorTable.ERROR_N2002_DESCRIPTION);

					// For a multiple model only element 0 receives the merge. The merged request
					// model itself is returned, so the caller's object is changed in place.
					if (model instanceof VMultipleModel)
						model = ((VMultipleModel) model).get(0);
					model.merge(protModel);
					respModel = model;
					break;
				default:
					break;
				}
			}
		}
		return new VRequestResultPacket(respModel);
	}

}
