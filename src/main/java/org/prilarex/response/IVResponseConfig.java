/*
 * Marker type for response-side configuration. It adds nothing to the communication config it
 * extends.
 */
package org.prilarex.response;

import org.prilarex.comm.IVCommConfig;

public interface IVResponseConfig extends IVCommConfig {
	
}
