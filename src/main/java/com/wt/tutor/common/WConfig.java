/*
 * Holds the payment page URL prefix: the server address plus a query ending in orderId=, to which
 * an order id is appended.
 */
package com.wt.tutor.common;

import com.wt.tutor.mobile.core.WNetworkUtil;

public class WConfig {

	public static final String PAY_URL = WNetworkUtil.SERVER_ADDRESS + "pay?orderId=";

}
