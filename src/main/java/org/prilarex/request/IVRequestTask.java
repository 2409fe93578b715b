/*
 * Async task that gets its requester and packet through setParameters before it runs.
 */
package org.prilarex.request;

import org.prilarex.request.packet.IVBaseRequestPacket;
import org.prilarex.utils.task.IVAsyncTask;

public interface IVRequestTask extends IVAsyncTask {

	public void setParameters(IVRequester requester, IVBaseRequestPacket requestPacket);

}
