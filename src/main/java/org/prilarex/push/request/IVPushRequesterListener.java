/*
 * Tells the client whether the automatic re-login after a long socket interrupt worked: success
 * when login returns, failure when it throws VCommException.
 */
package org.prilarex.push.request;

public interface IVPushRequesterListener {

	public void onReconnectSucceed();

	public void onReconnectFail();

}
