/*
 * Request view that may carry a keyed list of files.
 */
package org.prilarex.comm.protocol;

import org.prilarex.comm.extra.VFileList;

public interface IVFileRequestProtocol extends IVBaseRequestProtocol
{
    VFileList getFileList();
    boolean hasFileList();
}
