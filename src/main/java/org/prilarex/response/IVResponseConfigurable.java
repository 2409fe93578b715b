/*
 * Contract for components that take the shared response config, such as handlers and response
 * writers.
 */
package org.prilarex.response;

public interface IVResponseConfigurable {

	void setResponseConfig(IVResponseConfig config);
	
	IVResponseConfig getResponseConfig();
	
}
