/*
 * Request configuration whose constructor selects VMobileRequestTask as the request task class.
 */
package org.prilarex.mobile.request;

import org.prilarex.request.VRequestConfig;

public class VMobileRequestConfig extends VRequestConfig {

	public VMobileRequestConfig() {
		super();
		setRequestTaskClass(VMobileRequestTask.class);
	}

}
