/*
 * Success packet marked as a heartbeat, so AVResponder sends no error reply when no handler exists
 * for its protocol. Otherwise it behaves like the base packet.
 */
package org.prilarex.response.packet;

import org.prilarex.comm.protocol.IVBaseRequestProtocol;

public class VHeartbeatRequestReceivePacket extends VBaseRequestReceivePacket implements IVHeartbeatRequestReceivePacket {

	public VHeartbeatRequestReceivePacket(IVBaseRequestProtocol requestProtocol) {
		super(requestProtocol);
	}

}
