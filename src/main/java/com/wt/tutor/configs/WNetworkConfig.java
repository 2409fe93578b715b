/*
 * Exposes network addresses taken from core WNetworkUtil. Both photo constants equal the photo
 * address, and the push package folder is the server address plus package/.
 */
package com.wt.tutor.configs;

import com.wt.tutor.mobile.core.WNetworkUtil;

public class WNetworkConfig {

	public static final String PHOTO_ADDRESS = WNetworkUtil.PHOTO_ADDRESS;
	public static final String PHOTO_STUDENT_HEAD = WNetworkUtil.PHOTO_ADDRESS;
	public static final String IMG_PUSH_PACKAGE = WNetworkUtil.SERVER_ADDRESS + "package/";

}
