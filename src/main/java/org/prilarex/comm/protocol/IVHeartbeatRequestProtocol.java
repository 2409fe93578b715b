/*
 * Marker type for heartbeat requests; it adds no members.
 */
package org.prilarex.comm.protocol;

public interface IVHeartbeatRequestProtocol extends IVBaseRequestProtocol
{

}
