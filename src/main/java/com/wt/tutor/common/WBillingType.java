/*
 * Two billing-type codes: COIN is 0 and TIME is 1.
 */
package com.wt.tutor.common;

public class WBillingType {
	
	public static final int COIN = 0;
	public static final int TIME = 1;

}
