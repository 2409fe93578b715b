/*
 * Default request packet, built by one of two constructors. The error constructor marks a failed
 * receive with a code and description. The protocol constructor marks a success. The
 * protocol-dependent getters delegate to the stored protocol. The response IO is attached
 * separately through setResponseIO.
 */
package org.prilarex.response.packet;

import org.prilarex.comm.protocol.IVBaseRequestProtocol;
import org.prilarex.model.IVModel;
import org.prilarex.response.io.IVResponseIO;

public class VBaseRequestReceivePacket implements IVBaseRequestReceivePacket {
	
	/**
	 * Null until setResponseIO is called, in which case AVResponder writes nothing.
	 */
	private IVResponseIO mResponseIO;
	private boolean mSucceed;
	private int mReceiveErrorCode;
	private String mReceiveErrorDescription;

	private IVBaseRequestProtocol mRequestProtocol;

	/**
	 * mRequestProtocol stays null here, so getProtocol and getRequestModel would throw
	 * NullPointerException. AVResponder only calls them when isSucceed is true.
	 */
	public VBaseRequestReceivePacket(int receiveErrorCode,
			String receiveErrorDescription) {
		mSucceed = false;
		mReceiveErrorCode = receiveErrorCode;
		mReceiveErrorDescription = receiveErrorDescription;
	}

	/**
	 * On this path the error code stays 0 and the description stays null.
	 */
	public VBaseRequestReceivePacket(IVBaseRequestProtocol requestProtocol) {
		mSucceed = true;
		mRequestProtocol = requestProtocol;
	}

	@Override
	public void setResponseIO(IVResponseIO responseIO) {
		mResponseIO = responseIO;
	}
	
	@Override
	public IVResponseIO getResponseIO() {
		return mResponseIO;
	}
	
	@Override
	public boolean isSucceed() {
		return mSucceed;
	}

	@Override
	public int getReceiveErrorCode() {
		return mReceiveErrorCode;
	}

	@Override
	public String getReceiveErrorDescription() {
		return mReceiveErrorDescription;
	}

	@Override
	public int getProtocol() {
		// Delegates on every call rather than caching, so it reflects whatever the protocol object
		// reports.
		return mRequestProtocol.getProtocol();
	}

	@Override
	public IVModel getRequestModel(Class<? extends IVModel> modelClass) {
		return mRequestProtocol.getBody(modelClass);
	}

	@Override
	public IVBaseRequestProtocol getRequestProtocol() {
		return mRequestProtocol;
	}

}
