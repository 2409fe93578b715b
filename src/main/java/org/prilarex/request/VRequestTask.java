/*
 * Default async request task: it stores the requester and packet, then on execution sends the
 * packet synchronously and yields only the response model.
 */
package org.prilarex.request;

import org.prilarex.request.packet.IVBaseRequestPacket;
import org.prilarex.utils.task.AVBaseAsyncTask;

public class VRequestTask extends AVBaseAsyncTask implements IVRequestTask {

	private IVRequester mRequester;
	private IVBaseRequestPacket mRequestPacket;

	public void setParameters(IVRequester requester, IVBaseRequestPacket requestPacket) {
		this.mRequester = requester;
		this.mRequestPacket = requestPacket;
	}

	/**
	 * Needs setParameters first, otherwise mRequester is null here.
	 */
	public Object onTaskDo() throws Exception {
		return mRequester.requestPacket(mRequestPacket).getResponseModel();
	}

}
