/*
 * Splits a finished request into success or failure by the response code; taskStarted does nothing
 * by default.
 */
package org.prilarex.comm.request;

import org.prilarex.comm.VCommUtil;
import org.prilarex.comm.VRespData;

/**
 * 响应码为成功码时调用taskSucceed，否则调用taskFailed
 */
public abstract class AVReqTaskListener implements IVReqTaskListener {

	@Override
	public void taskStarted() {
	}

	@Override
	public void taskFinished(VReqResultContext resultContext) {
		VRespData resp = resultContext.getRespData();
		if (resp.hasCode() && VCommUtil.isSucceed(resp)) {
			taskSucceed(resultContext);
		} else {
			// A response without a code fails with -5002, and one without a description passes
			// null. The response itself is dereferenced, so the context must carry one.
			taskFailed(resp.hasCode() ? resp.getCode() : -5002, resp.hasDescription() ? resp.getDescription() : null, resultContext);
		}
	}

	protected abstract void taskSucceed(VReqResultContext resultContext);

	protected abstract void taskFailed(int code, String description, VReqResultContext resultContext);
}
