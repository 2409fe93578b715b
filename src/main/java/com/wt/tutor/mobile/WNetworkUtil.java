/*
 * Copies host, port and photo address from core WNetworkUtil once, when this class loads. init
 * then resolves the host and probes the port before recording the IP.
 */
package com.wt.tutor.mobile;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * 服务器地址：与 core.WNetworkUtil 同一设置（tutor.host / tutor.port）；请求长连接端口为 PORT + 1，推送端口为 PORT + 2
 */
public class WNetworkUtil {

	public static String HOST = com.wt.tutor.mobile.core.WNetworkUtil.HOST;
	public static int PORT = com.wt.tutor.mobile.core.WNetworkUtil.PORT;
	public static String PHOTO_ADDRESS = com.wt.tutor.mobile.core.WNetworkUtil.PHOTO_ADDRESS;
	public static String IP;

	/**
	 * 解析服务器地址并试连；连不上时 IP 为 null
	 */
	public static void init() throws IOException {
		// Cleared first, so a failed lookup or connect, which throws, leaves IP null.
		IP = null;
		InetAddress address = InetAddress.getByName(HOST);
		Socket socket = new Socket();
		try {
			// Waits at most 3000 ms, and the finally block closes the socket whether or not the
			// connect succeeds.
			socket.connect(new InetSocketAddress(address, PORT), 3000);
		} finally {
			socket.close();
		}
		IP = address.getHostAddress();
	}

}
