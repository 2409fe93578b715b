/*
 * Request view that may carry a keyed list of byte arrays.
 */
package org.prilarex.comm.protocol;

import org.prilarex.comm.extra.VByteList;

public interface IVByteRequestProtocol extends IVBaseRequestProtocol
{
    VByteList getByteList();
    boolean hasByteList();
}
