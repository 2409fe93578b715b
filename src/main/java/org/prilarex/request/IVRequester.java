/*
 * Two ways to send a packet: synchronously, returning the result packet, or through an async task
 * that reports to a listener under a task id.
 */
package org.prilarex.request;

import org.prilarex.comm.VCommException;
import org.prilarex.request.packet.IVBaseRequestPacket;
import org.prilarex.request.packet.IVRequestResultPacket;
import org.prilarex.utils.task.IVAsyncTaskListener;

public interface IVRequester {

	public IVRequestTask requestPacketWithTask(IVBaseRequestPacket requestPacket, int taskId, IVAsyncTaskListener listener);

	public IVRequestResultPacket requestPacket(IVBaseRequestPacket requestPacket) throws VCommException;

}
