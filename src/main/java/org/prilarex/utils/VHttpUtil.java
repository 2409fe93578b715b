/*
 * Sends HTTP GET or POST requests and reads the whole response as a string. doGet and doPost open
 * a configured HttpURLConnection and return it unread; readHttpResult then sends the request by
 * asking for the input stream, collects the body and disconnects. The one timeout value is used
 * for both the connect and read limits, in milliseconds.
 */
package org.prilarex.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class VHttpUtil {
	public static String get(String url, String params, String charset, int timeout, int readBufferSize) throws IOException {
		return readHttpResult(doGet(url, params, charset, timeout), readBufferSize, charset);
	}
	
	public static String post(String url, String params, String charset, int timeout, int readBufferSize) throws IOException {
		return readHttpResult(doPost(url, params, charset, timeout), readBufferSize, charset);
	}

	/**
	 * Collects every chunk as raw bytes and decodes only once at the end, so a multi-byte
	 * character split across two reads still decodes correctly. readBufferSize must be positive;
	 * with zero, read returns 0 and the loop never ends.
	 */
	public static String readHttpResult(HttpURLConnection connection, int readBufferSize, String charset) throws IOException {
		InputStream is = null;
		try {
			is = connection.getInputStream();
			byte[] buffer = new byte[readBufferSize];
			ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
			int len;
			while((len=is.read(buffer)) != -1){
				arrayOutputStream.write(buffer, 0, len);
				arrayOutputStream.flush();
			}
			String text = new String(arrayOutputStream.toByteArray(), charset);
			arrayOutputStream.close();
			return text;
		} finally {
			if (is != null) {
				is.close();
			}
			connection.disconnect();
		}
	}

	public static HttpURLConnection doPost(String url, String params, String charset, int timeout) throws IOException {
		// Encoding first means an unsupported charset fails before any connection is opened.
		byte[] bytes = params.getBytes(charset);
		HttpURLConnection connection = openConnection4Post(url, charset, timeout);
		// Only the body is written here; the request is sent when readHttpResult asks for the
		// response.
		connection.getOutputStream().write(bytes);
		return connection;
	}

	public static HttpURLConnection doGet(String url, String params, String charset, int timeout) throws IOException{
		// params is appended as given, so it must already be URL-encoded; an empty string still
		// leaves a trailing '?'.
		return openConnection4Get(url+"?"+params, charset, timeout);
	}

	public static HttpURLConnection openConnection4Get(String url, String charset, int timeout) throws IOException {
		URL u = new URL(url);
		HttpURLConnection connection = (HttpURLConnection) u.openConnection();
		connection.setRequestProperty("Charset-Type", charset);
		connection.setReadTimeout(timeout);
		connection.setConnectTimeout(timeout);
		return connection;
	}

	public static HttpURLConnection openConnection4Post(String url, String charset, int timeout) throws IOException {
		URL u = new URL(url);
		HttpURLConnection connection = (HttpURLConnection) u.openConnection();
		connection.setRequestMethod("POST");
		// Needed for getOutputStream in doPost to work.
		connection.setDoOutput(true);
		connection.setRequestProperty("Charset-Type", charset);
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		connection.setReadTimeout(timeout);
		connection.setConnectTimeout(timeout);
		return connection;
	}
}
