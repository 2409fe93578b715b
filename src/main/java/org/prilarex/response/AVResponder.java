/*
 * Routes one received request packet to a handler chosen by its protocol number, then writes the
 * handler's response through the packet's own response IO. Subclasses supply the handler lookup
 * through getResponseHandler. The stored config is pushed into the IO and into the handler before
 * either is used. A failed receive is answered with its own error code and description. Files
 * attached to a succeeded file request are deleted after handling.
 */
package org.prilarex.response;

import java.io.File;

import org.prilarex.comm.extra.VFile;
import org.prilarex.comm.extra.VFileList;
import org.prilarex.response.io.IVResponseIO;
import org.prilarex.response.packet.IVBaseRequestReceivePacket;
import org.prilarex.response.packet.IVBaseResponsePacket;
import org.prilarex.response.packet.IVFileRequestReceivePacket;
import org.prilarex.response.packet.IVHeartbeatRequestReceivePacket;
import org.prilarex.response.packet.VBaseResponsePacket;

public abstract class AVResponder implements IVResponder {

	private IVResponseConfig mConfig;

	/**
	 * The same config is handed to every packet's IO and to every handler found, on each call to
	 * response.
	 */
	public AVResponder(IVResponseConfig config) {
		mConfig = config;
	}

	public void response(IVBaseRequestReceivePacket receivePacket) {
		IVResponseIO responseIO = receivePacket.getResponseIO();
		if (responseIO != null) {
			// Set before any write, so the IO already has the config when writeResponse runs
			// below.
			responseIO.setResponseConfig(mConfig);
		}
		if (receivePacket.isSucceed()) {
			IVResponseHandler responseHandler = this
					.getResponseHandler(receivePacket.getProtocol());
			IVBaseResponsePacket responsePacket;
			if (responseHandler == null) {
				// A heartbeat packet with no handler gets no reply at all. Any other protocol with
				// no handler gets -3000, with the protocol number appended to the description; for
				// protocol 42 the description ends in "42".
				if (!(receivePacket instanceof IVHeartbeatRequestReceivePacket)) {
					responsePacket = new VBaseResponsePacket(
							VResponseErrorTable.ERROR_N3000_CODE,
							VResponseErrorTable.ERROR_N3000_DESCRIPTION
									+ receivePacket.getProtocol(), null);
					this.writeResponse(responseIO, responsePacket);
				}
			} else {
				// Set again on every call, because the builder may hand back a new or a shared
				// handler instance.
				responseHandler.setResponseConfig(mConfig);
				responsePacket = responseHandler.handle(receivePacket);
				this.writeResponse(responseIO, responsePacket);
			}
			// Runs after the response is written, whether or not a handler existed, and only for
			// succeeded receives.
			if (receivePacket instanceof IVFileRequestReceivePacket) {
				this.deleteTmpFileList((IVFileRequestReceivePacket) receivePacket);
			}
		} else {
			// Failed receives skip getProtocol, since an error-built VBaseRequestReceivePacket has
			// no protocol to read.
			IVBaseResponsePacket responsePacket = new VBaseResponsePacket(
					receivePacket.getReceiveErrorCode(),
					receivePacket.getReceiveErrorDescription(), null);
			this.writeResponse(responseIO, responsePacket);
		}
	}

	/**
	 * If the IO is null, every write silently does nothing.
	 */
	private void writeResponse(IVResponseIO responseIO,
			IVBaseResponsePacket responsePacket) {
		if (responseIO != null) {
			responseIO.writeResponsePacket(responsePacket);
		}
	}

	private void deleteTmpFileList(IVFileRequestReceivePacket receivePacket) {
		VFileList fl = receivePacket.getFileList();
		int count = fl.count();
		for (int i = 0; i < count; i++) {
			VFile f = fl.get(i);
			File file = f.getFile();
			if (file.exists()) {
				file.delete();
			}
		}
	}

	protected abstract IVResponseHandler getResponseHandler(int protocol);

}
