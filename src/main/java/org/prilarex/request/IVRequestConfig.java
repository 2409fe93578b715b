/*
 * Settings shared by requesters and their IO objects: the HTTP address and read buffer, the socket
 * host and port, the timeout, the file read buffer, and the task class that requesters instantiate
 * for async calls. setSocketAddress sets host and port together.
 */
package org.prilarex.request;

import org.prilarex.comm.IVCommConfig;

public interface IVRequestConfig extends IVCommConfig {

	public String getHttpAddress();

	public void setHttpAddress(String address);

	public int getHttpReadBufferSize();

	public void setHttpReadBufferSize(int httpReadBufferSize);

	public String getSocketHost();

	public int getSocketPort();

	public void setSocketAddress(String socketHost, int socketPort);

	public int getTimeout();

	public void setTimeout(int timeout);

	public int getReadFileBufferSize();

	public void setReadFileBufferSize(int readFileBufferSize);

	public Class<? extends IVRequestTask> getRequestTaskClass();

	public void setRequestTaskClass(Class<? extends IVRequestTask> requestTaskClass);

}
