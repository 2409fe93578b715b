/*
 * Base for requesters that run each request off the caller's thread. request wraps the data,
 * configs and listener in a VReqContext and signals start. It then queues a runnable on a VRunLoop
 * if start() created one; otherwise it spawns a new thread. Subclasses implement requestContext
 * and report back through taskFinished or taskFailed. These are synchronized and do nothing for a
 * context whose isHandled is already true.
 */
package org.prilarex.comm.request;

import org.prilarex.comm.VCommConfig;
import org.prilarex.comm.VCommUtil;
import org.prilarex.comm.VReqData;
import org.prilarex.comm.VRespData;
import org.prilarex.utils.base.VParams;
import org.prilarex.utils.threading.VRunLoop;

public abstract class AVRequester implements IVRequester {
	private VRunLoop mRunLoop;
	private boolean mUseRunLoop;

	public void setUseRunLoop(boolean useRunLoop) {
		mUseRunLoop = useRunLoop;
	}

	public boolean useRunLoop() {
		return mUseRunLoop;
	}

	@Override
	public void request(VReqData reqData, VParams configs, IVReqTaskListener listener) {
		VReqContext reqContext = new VReqContext(reqData, configs, listener);
		// Start is signalled on the caller's thread before dispatch, so taskStarted always comes
		// before the finish.
		reqContext.listenerStarted();
		VTaskDoRunnable runnable = new VTaskDoRunnable(reqContext);
		synchronized (this) {
			// A loop exists only if setUseRunLoop(true) was called before start() and stop() has
			// not run since; otherwise every request gets a thread of its own.
			if (mRunLoop != null) {
				mRunLoop.addAction(runnable);
			} else {
				new Thread(runnable).start();
			}
		}
	}

	@Override
	public void start() {
		if (useRunLoop()) {
			mRunLoop = new VRunLoop();
			mRunLoop.start();
		}
	}

	@Override
	public void stop() {
		if (mRunLoop != null) {
			mRunLoop.stop();
			mRunLoop = null;
		}
	}

	protected void taskDo(VReqContext reqContext) {
		try {
			requestContext(reqContext);
		} catch (final Exception e) {
			// Any exception that escapes the subclass becomes a -5001 response, so the listener
			// still receives a finish.
			taskFailed(reqContext, -5001, "request时发生未知异常:" + e.getMessage());
		}
	}

	protected synchronized void taskFailed(VReqContext reqContext, int code, String description) {
		if (!reqContext.isHandled()) {
			VRespData resp = VCommUtil.createRespData(reqContext.getReqData(), code, description, null);
			reqContext.listenerFinished(resp);
		}
	}

	protected synchronized void taskFinished(VReqContext reqContext, VRespData resp) {
		if (!reqContext.isHandled()) {
			reqContext.listenerFinished(resp);
		}
	}

	protected synchronized void taskFinished(VReqContext reqContext, String resultStr) {
		if (!reqContext.isHandled()) {
			// Parses the raw reply into a new VRespData with the SERIALIZE_FACTORY from the
			// configs; a parse exception thrown here surfaces in taskDo as -5001.
			VRespData resp = reqContext.getConfig(VCommConfig.SERIALIZE_FACTORY)
					.deserialize(resultStr, new VRespData());
			reqContext.listenerFinished(resp);
		}
	}

	/**
	 * 具体的请求操作
	 * 
	 * @param reqContext 请求上下文
	 */
	protected abstract void requestContext(VReqContext reqContext);

	private class VTaskDoRunnable implements Runnable {
		private VReqContext mContext;

		private VTaskDoRunnable(VReqContext context) {
			mContext = context;
		}

		@Override
		public void run() {
			taskDo(mContext);
		}
	}
}
