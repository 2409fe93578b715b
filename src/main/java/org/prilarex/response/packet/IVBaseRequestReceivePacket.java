/*
 * A received request is either a failed receive with an error code and description, or a success
 * carrying a protocol. The protocol's number selects the handler and its body decodes into a
 * model. The packet also carries the IO used to reply.
 */
package org.prilarex.response.packet;

import org.prilarex.comm.protocol.IVBaseRequestProtocol;
import org.prilarex.model.IVModel;
import org.prilarex.response.io.IVResponseIO;

public interface IVBaseRequestReceivePacket {

	void setResponseIO(IVResponseIO responseIO);
	
	IVResponseIO getResponseIO();

	boolean isSucceed();
	
	int getReceiveErrorCode();

	String getReceiveErrorDescription();

	int getProtocol();

	IVModel getRequestModel(Class<? extends IVModel> modelClass);

	IVBaseRequestProtocol getRequestProtocol();

}
