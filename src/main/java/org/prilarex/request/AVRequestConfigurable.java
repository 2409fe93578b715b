/*
 * Holds one request configuration set by the caller and returns it unchanged; it is null until
 * set.
 */
package org.prilarex.request;

/**
 * @describe 通信配置
 * 
 * 
 */
public class AVRequestConfigurable implements IVRequestConfigurable {

	private IVRequestConfig mRequestConfig;

	public void setRequestConfig(IVRequestConfig config) {
		this.mRequestConfig = config;
	}

	@Override
	public IVRequestConfig getRequestConfig() {
		return mRequestConfig;
	}

}
