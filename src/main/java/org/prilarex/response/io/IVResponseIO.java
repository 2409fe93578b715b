/*
 * Writes a response packet back for the request it arrived with. AVResponder gives it the config
 * before any write.
 */
package org.prilarex.response.io;

import org.prilarex.response.IVResponseConfigurable;
import org.prilarex.response.packet.IVBaseResponsePacket;

public interface IVResponseIO extends IVResponseConfigurable {
	
	void writeResponsePacket(IVBaseResponsePacket responsePacket);
	
}
