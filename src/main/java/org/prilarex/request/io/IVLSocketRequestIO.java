/*
 * Socket request IO that keeps a connection, exposes its input stream and reports closure to a
 * listener.
 */
package org.prilarex.request.io;

import java.io.DataInputStream;

public interface IVLSocketRequestIO extends IVRequestIO {

	void setListener(IVLSocketRequestIOListener listener);

	IVLSocketRequestIOListener getListener();

	void close();
	
	DataInputStream getInputStream();
}
