/*
 * Contract for answering a received request packet. The answer is written out, not returned.
 */
package org.prilarex.response;

import org.prilarex.response.packet.IVBaseRequestReceivePacket;

public interface IVResponder {

	void response(IVBaseRequestReceivePacket receivePacket);

}
