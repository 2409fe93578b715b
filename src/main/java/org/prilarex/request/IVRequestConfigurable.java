/*
 * Lets a component receive and expose the request configuration it works with.
 */
package org.prilarex.request;

/**
 * @describe 通信配置
 * 
 * 
 */
public interface IVRequestConfigurable {

	public void setRequestConfig(IVRequestConfig config);

	public IVRequestConfig getRequestConfig();

}
