/*
 * Stores the response config for any configurable component. getResponseConfig returns null until
 * setResponseConfig has been called.
 */
package org.prilarex.response;

public class AVResponseConfigurable implements IVResponseConfigurable {

	private IVResponseConfig mResponseConfig;

	@Override
	public void setResponseConfig(IVResponseConfig config) {
		mResponseConfig = config;
	}

	@Override
	public IVResponseConfig getResponseConfig() {
		return mResponseConfig;
	}

}
