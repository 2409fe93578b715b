/*
 * Success packet for file requests. The base class uses the protocol for the number and body. The
 * same protocol is also kept here with its file type, so getFileList can read it.
 */
package org.prilarex.response.packet;

import org.prilarex.comm.extra.VFileList;
import org.prilarex.comm.protocol.IVFileRequestProtocol;

public class VFileRequestReceivePacket extends VBaseRequestReceivePacket
		implements IVFileRequestReceivePacket {

	/**
	 * Same object as the base class's protocol, stored with its file-protocol type to avoid casts.
	 */
	private IVFileRequestProtocol mFileRequestProtocol;

	public VFileRequestReceivePacket(
			IVFileRequestProtocol fileRequestProtocol) {
		super(fileRequestProtocol);
		mFileRequestProtocol = fileRequestProtocol;
	}

	@Override
	public VFileList getFileList() {
		return mFileRequestProtocol.getFileList();
	}

}
