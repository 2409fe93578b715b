/*
 * Contract for a handler that turns one received request packet into the response packet to send.
 * It is configurable, so the responder can pass in its config first.
 */
package org.prilarex.response;

import org.prilarex.response.packet.IVBaseRequestReceivePacket;
import org.prilarex.response.packet.IVBaseResponsePacket;

public interface IVResponseHandler extends IVResponseConfigurable {

	IVBaseResponsePacket handle(IVBaseRequestReceivePacket receivePacket);

}
