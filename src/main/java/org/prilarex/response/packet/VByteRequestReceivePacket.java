/*
 * Success packet for byte requests. The base class uses the protocol for the number and body. The
 * same protocol is also kept here with its byte type, so getByteList can read it.
 */
package org.prilarex.response.packet;

import org.prilarex.comm.extra.VByteList;
import org.prilarex.comm.protocol.IVByteRequestProtocol;

public class VByteRequestReceivePacket extends VBaseRequestReceivePacket
		implements IVByteRequestReceivePacket {

	/**
	 * Same object as the base class's protocol, stored with its byte-protocol type to avoid casts.
	 */
	private IVByteRequestProtocol mByteRequestProtocol;

	public VByteRequestReceivePacket(
			IVByteRequestProtocol byteRequestProtocol) {
		super(byteRequestProtocol);
		mByteRequestProtocol = byteRequestProtocol;
	}

	@Override
	public VByteList getByteList() {
		return mByteRequestProtocol.getByteList();
	}

}
