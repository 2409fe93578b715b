/*
 * Base for protocol handlers that turn a request packet into a response packet. handle first
 * stores the packet. dispatch then decodes the request body into the model class named as T by the
 * subclass and calls handleByte, handleFile or handleBase according to the packet type.
 * handleException maps any exception to an error packet. Subclasses override the handle method for
 * their packet kind; the defaults answer -3004, -3005 or -3006.
 */
package org.prilarex.response;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.prilarex.comm.VCommException;
import org.prilarex.comm.extra.VByteList;
import org.prilarex.comm.extra.VFileList;
import org.prilarex.model.IVModel;
import org.prilarex.model.VModelOperateException;
import org.prilarex.response.packet.IVBaseRequestReceivePacket;
import org.prilarex.response.packet.IVBaseResponsePacket;
import org.prilarex.response.packet.IVByteRequestReceivePacket;
import org.prilarex.response.packet.IVFileRequestReceivePacket;
import org.prilarex.response.packet.VBaseResponsePacket;
import org.prilarex.utils.file.VFileOperatorException;

public abstract class AVResponseHandler<T extends IVModel> extends
		AVResponseConfigurable implements IVResponseHandler {

	/**
	 * Reads the first type argument of the direct generic superclass. For class X extends
	 * AVResponseHandler<LoginModel> it returns LoginModel. For a subclass of X, whose superclass
	 * is the plain X, it returns null. If the argument is a type variable, the cast to Class
	 * throws ClassCastException.
	 */
	@SuppressWarnings("unchecked")
	protected Class<? extends IVModel> getModelClass() {
		Class<?> c;
		Type t = this.getClass().getGenericSuperclass();
		if (t instanceof ParameterizedType) {
			ParameterizedType type = (ParameterizedType) t;
			c = ((Class<?>) type.getActualTypeArguments()[0]);
		} else {
			c = null;
		}
		return (Class<? extends IVModel>) c;
	}

	/**
	 * Overwritten on each call to handle, so it only refers to the most recent packet.
	 */
	private IVBaseRequestReceivePacket mReceivePacket;

	public IVBaseResponsePacket handle(IVBaseRequestReceivePacket receivePacket) {
		// Stored before dispatch so that the handle methods of a subclass can read it through
		// getReceivePacket.
		mReceivePacket = receivePacket;
		IVBaseResponsePacket responsePacket;
		try {
			responsePacket = this.dispatch(receivePacket);
			// An exception thrown by onHandleSucceed also lands in the catch. It replaces the
			// response with an error packet and triggers onHandleError.
			this.onHandleSucceed();
		} catch (Exception e) {
			e.printStackTrace();
			responsePacket = this.handleException(e);
			this.onHandleError();
		}
		return responsePacket;
	}

	/**
	 * A VCommException keeps its own code and description. VModelOperateException maps to -3001,
	 * VFileOperatorException to -3002 and anything else to -3003, each with the exception message
	 * appended. A null message appends "null".
	 */
	protected IVBaseResponsePacket handleException(Exception e) {
		IVBaseResponsePacket p;
		if (e instanceof VCommException) {
			VCommException ce = (VCommException) e;
			p = this.getErrorPacket(ce.getErrorCode(),
					ce.getErrorDescription());
		} else if (e instanceof VModelOperateException) {
			p = this.getErrorPacket(VResponseErrorTable.ERROR_N3001_CODE,
					VResponseErrorTable.ERROR_N3001_DESCRIPTION
							+ e.getMessage());
		} else if (e instanceof VFileOperatorException) {
			p = this.getErrorPacket(VResponseErrorTable.ERROR_N3002_CODE,
					VResponseErrorTable.ERROR_N3002_DESCRIPTION
							+ e.getMessage());
		} else {
			p = this.getErrorPacket(VResponseErrorTable.ERROR_N3003_CODE,
					VResponseErrorTable.ERROR_N3003_DESCRIPTION
							+ e.getMessage());
		}
		return p;
	}

	@SuppressWarnings("unchecked")
	protected IVBaseResponsePacket dispatch(IVBaseRequestReceivePacket receivePacket)
			throws Exception {
		IVBaseResponsePacket responsePacket;
		// Byte is checked before file, so a packet implementing both interfaces goes to
		// handleByte. The body is decoded before the handle method runs, so a decode failure also
		// reaches handleException.
		if (receivePacket instanceof IVByteRequestReceivePacket) {
			responsePacket = this
					.handleByte((T) receivePacket
							.getRequestModel(this.getModelClass()),
							((IVByteRequestReceivePacket) receivePacket)
									.getByteList());
		} else if (receivePacket instanceof IVFileRequestReceivePacket) {
			responsePacket = this
					.handleFile((T) receivePacket
							.getRequestModel(this.getModelClass()),
							((IVFileRequestReceivePacket) receivePacket)
									.getFileList());
		} else {
			responsePacket = this
					.handleBase((T) receivePacket
							.getRequestModel(this.getModelClass()));
		}
		return responsePacket;
	}

	/**
	 * Needs the config to be set, as AVResponder does before calling handle. Otherwise
	 * getResponseConfig returns null here.
	 */
	protected IVBaseResponsePacket getSucceedPacket(IVModel responseModel) {
		return new VBaseResponsePacket(this.getResponseConfig()
				.getSucceedCode(), null, responseModel);
	}

	protected IVBaseResponsePacket getErrorPacket(int errorCode,
			String errorDescription) {
		return new VBaseResponsePacket(errorCode, errorDescription, null);
	}

	protected void onHandleSucceed() {

	}

	protected void onHandleError() {

	}

	/**
	 * Each default returns an error packet rather than throwing, so onHandleSucceed still runs for
	 * it.
	 */
	protected IVBaseResponsePacket handleBase(T requestModel)
			throws Exception {
		return this.getErrorPacket(
				VResponseErrorTable.ERROR_N3004_CODE,
				VResponseErrorTable.ERROR_N3004_DESCRIPTION);
	}

	protected IVBaseResponsePacket handleFile(T requestModel,
			VFileList fileList) throws Exception {
		return this.getErrorPacket(
				VResponseErrorTable.ERROR_N3005_CODE,
				VResponseErrorTable.ERROR_N3005_DESCRIPTION);
	}

	protected IVBaseResponsePacket handleByte(T requestModel,
			VByteList byteList) throws Exception {
		return this.getErrorPacket(
				VResponseErrorTable.ERROR_N3006_CODE,
				VResponseErrorTable.ERROR_N3006_DESCRIPTION);
	}

	public IVBaseRequestReceivePacket getReceivePacket() {
		return this.mReceivePacket;
	}

}
