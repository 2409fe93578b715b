/*
 * Marker for heartbeat requests, which get no reply when no handler is registered for their
 * protocol.
 */
package org.prilarex.response.packet;

public interface IVHeartbeatRequestReceivePacket extends IVBaseRequestReceivePacket {

}
