/*
 * Request packet that also carries a byte list. AVResponseHandler routes it to handleByte.
 */
package org.prilarex.response.packet;

import org.prilarex.comm.extra.VByteList;

public interface IVByteRequestReceivePacket extends IVBaseRequestReceivePacket {

	VByteList getByteList();

}
