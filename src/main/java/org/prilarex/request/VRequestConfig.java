/*
 * Mutable request settings with defaults. Each setter stores its value without checks, and by
 * default both HTTP and socket point at the local loopback host.
 */
package org.prilarex.request;

import org.prilarex.comm.VCommConfig;

public class VRequestConfig extends VCommConfig implements IVRequestConfig {

	private String mHttpAddress = "http://127.0.0.1";
	/**
	 * 8 * 1024 = 8192.
	 */
	private int mHttpReadBufferSize = 1024 * 8;

	private String mSocketHost = "127.0.0.1";
	private int mSocketPort = 9337;

	/**
	 * 3 * 1000 = 3000.
	 */
	private int mTimeout = 3 * 1000;

	/**
	 * 32 * 1024 = 32768.
	 */
	private int mFileBufferSize = 1024 * 32;

	/**
	 * Default task class, instantiated once per async request by AVRequester.getRequestTask
	 * through its no-arg constructor.
	 */
	private Class<? extends IVRequestTask> mRequestTaskClass = VRequestTask.class;

	public String getHttpAddress() {
		return mHttpAddress;
	}

	public void setHttpAddress(String httpAddress) {
		this.mHttpAddress = httpAddress;
	}

	public int getHttpReadBufferSize() {
		return mHttpReadBufferSize;
	}

	public void setHttpReadBufferSize(int httpReadBufferSize) {
		this.mHttpReadBufferSize = httpReadBufferSize;
	}

	public String getSocketHost() {
		return mSocketHost;
	}

	public int getSocketPort() {
		return mSocketPort;
	}

	public void setSocketAddress(String socketHost, int socketPort) {
		this.mSocketHost = socketHost;
		this.mSocketPort = socketPort;
	}

	public int getTimeout() {
		return mTimeout;
	}

	public void setTimeout(int timeout) {
		this.mTimeout = timeout;
	}

	public int getReadFileBufferSize() {
		return mFileBufferSize;
	}

	public void setReadFileBufferSize(int readFileBufferSize) {
		this.mFileBufferSize = readFileBufferSize;
	}

	public Class<? extends IVRequestTask> getRequestTaskClass() {
		return mRequestTaskClass;
	}

	public void setRequestTaskClass(Class<? extends IVRequestTask> requestTaskClass) {
		this.mRequestTaskClass = requestTaskClass;
	}

}
