/*
 * Concrete response config that inherits every setting from VCommConfig and is marked as
 * response-side through IVResponseConfig.
 */
package org.prilarex.response;

import org.prilarex.comm.VCommConfig;

public class VResponseConfig extends VCommConfig implements IVResponseConfig {
	
}
