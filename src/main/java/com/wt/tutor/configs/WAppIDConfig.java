/*
 * Holds the app id as a single public string constant.
 */
package com.wt.tutor.configs;

public class WAppIDConfig {

	public static final String APP_ID = "YOUR_WEIXIN_APP_ID";

}
