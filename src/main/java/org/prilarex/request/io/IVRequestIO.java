/*
 * Sends one request packet over a transport and returns its result, with the configuration
 * accessors inherited from IVRequestConfigurable.
 */
package org.prilarex.request.io;

import org.prilarex.comm.VCommException;
import org.prilarex.request.IVRequestConfigurable;
import org.prilarex.request.packet.IVBaseRequestPacket;
import org.prilarex.request.packet.IVRequestResultPacket;

public interface IVRequestIO extends IVRequestConfigurable {

	IVRequestResultPacket writeRequestPacket(IVBaseRequestPacket packet)
			throws VCommException;
}
