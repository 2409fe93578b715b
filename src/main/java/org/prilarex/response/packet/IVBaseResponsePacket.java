/*
 * Read-only result made of a result code, an optional description and an optional response model.
 */
package org.prilarex.response.packet;

import org.prilarex.model.IVModel;

public interface IVBaseResponsePacket {

	int getResultCode();

	String getDescription();

	IVModel getResponseModel();

}
