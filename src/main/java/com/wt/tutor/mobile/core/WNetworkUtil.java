/*
 * Builds the server URLs once, at class load, from system properties, so changing the properties
 * later has no effect on these constants.
 */
package com.wt.tutor.mobile.core;

/**
 * 服务器地址：系统属性 tutor.host（默认本机 127.0.0.1）和 tutor.port（默认 8090）
 */
public class WNetworkUtil {

	public static final String HOST = System.getProperty("tutor.host", "127.0.0.1");
	public static final int PORT = Integer.getInteger("tutor.port", 8090);
	public static final String SERVER_ADDRESS = "http://" + HOST + ":" + PORT + "/";
	/**
	 * Each derived address appends its path to SERVER_ADDRESS, which already ends with a slash.
	 */
	public static final String HTTP_ADDRESS = SERVER_ADDRESS + "student";
	public static final String PHOTO_ADDRESS = SERVER_ADDRESS + "photo/";
	public static final String ADVERTISEMENT = SERVER_ADDRESS + "advertisement.png";

}
