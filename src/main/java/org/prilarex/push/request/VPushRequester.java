/*
 * Logs a push user in over the long socket, starts the background push reader with the given
 * responder, and logs in again whenever the socket reports an interrupt. login and loginWithTask
 * both send PROTOCOL_LOGIN; on success each installs an interrupt listener and records the current
 * user, which the listener and logout rely on. Reconnect outcomes go to the
 * IVPushRequesterListener, and logout clears the listener before stopping and closing the socket.
 */
package org.prilarex.push.request;

import org.prilarex.comm.EVDataType;
import org.prilarex.comm.EVIOType;
import org.prilarex.comm.EVModelAction;
import org.prilarex.comm.VCommException;
import org.prilarex.push.common.VPushProtocolTable;
import org.prilarex.push.model.VPushUser;
import org.prilarex.request.IVRequestConfig;
import org.prilarex.request.IVRequestTask;
import org.prilarex.request.VRequester;
import org.prilarex.request.io.IVLSocketRequestIO;
import org.prilarex.request.io.IVLSocketRequestIOListener;
import org.prilarex.response.IVResponder;
import org.prilarex.utils.task.EVAsyncTaskEvent;
import org.prilarex.utils.task.IVAsyncTask;
import org.prilarex.utils.task.IVAsyncTaskListener;

public class VPushRequester extends VRequester {

	private IVResponder mResponder;
	private IVPushRequesterListener mListener;
	private VPushUser mCurUser;

	public VPushRequester(IVRequestConfig reqCfg, IVPushRequesterListener listener) {
		super(reqCfg);
		mListener = listener;
	}

	public void login(final VPushUser user, final IVResponder responder) throws VCommException {
		// Clearing the listener first keeps an interrupt during this login from re-entering the
		// reconnect path; it is restored only after the request and the reader start succeed, so a
		// login that throws leaves no listener.
		getPushLongSocketRequestIO().setListener(null);
		request(EVIOType.L_SOCKET, VPushProtocolTable.PROTOCOL_LOGIN, user, EVDataType.BASE, EVModelAction.NOP, null);
		getPushLongSocketRequestIO().startReadPush(responder);
		mCurUser = user;
		mResponder = responder;
		getPushLongSocketRequestIO().setListener(mIOListener);
	}

	public IVRequestTask loginWithTask(final VPushUser user, final IVResponder responder, int tag, final IVAsyncTaskListener listener) {
		return requestWithTask(EVIOType.L_SOCKET, VPushProtocolTable.PROTOCOL_LOGIN, user, EVDataType.BASE, EVModelAction.NOP, null, tag, new IVAsyncTaskListener() {

			@Override
			public void onTaskNotifyEvent(EVAsyncTaskEvent ev, int taskId, IVAsyncTask task) {
				if(ev == EVAsyncTaskEvent.TASK_SUCCEED){
					// The task variant installs its own listener bound to this user and responder;
					// the first reconnect goes through login, which then replaces it with
					// mIOListener.
					getPushLongSocketRequestIO().setListener(new IVLSocketRequestIOListener() {
						@Override
						public void onInterrupt() {
							try{
								login(user, responder);
								mListener.onReconnectSucceed();
							}catch(VCommException e){
								e.printStackTrace();
								mListener.onReconnectFail();
							}
						}
						@Override
						public void onClose() {
						}
					});
					getPushLongSocketRequestIO().startReadPush(responder);
					mCurUser = user;
				}
				// The caller's listener receives every event, after the success handling, so it
				// must not be null.
				listener.onTaskNotifyEvent(ev, taskId, task);
			}

		});
	}

	// Re-login automatically when the long socket is interrupted
	private IVLSocketRequestIOListener mIOListener = new IVLSocketRequestIOListener() {

		@Override
		public void onInterrupt() {
			try{
				// Reads the user and responder saved by login, which sets both before installing
				// this listener; onReconnectSucceed is reached only when no VCommException is
				// thrown.
				login(mCurUser, mResponder);
				mListener.onReconnectSucceed();
			}catch(VCommException e){
				e.printStackTrace();
				mListener.onReconnectFail();
			}
		}

		@Override
		public void onClose() {
		}

	};

	public void logout() {
		// Does nothing when no user is recorded, so a second logout has no effect; the listener is
		// cleared before closing so the close does not start another login.
		if(mCurUser != null){
			mCurUser = null;
			getPushLongSocketRequestIO().setListener(null);
			getPushLongSocketRequestIO().stopReadPush();
			getPushLongSocketRequestIO().close();
		}
	}

	@Override
	protected IVLSocketRequestIO createLongSocketRequestIO() {
		return new VPushLSocketRequestIO();
	}

	public VPushLSocketRequestIO getPushLongSocketRequestIO() {
		// The cast relies on createLongSocketRequestIO returning a VPushLSocketRequestIO.
		return (VPushLSocketRequestIO)getLongSocketRequestIO();
	}

}
