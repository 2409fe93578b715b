/*
 * Request packet carrying received files. It is routed to handleFile, and AVResponder deletes
 * those files after responding.
 */
package org.prilarex.response.packet;

import org.prilarex.comm.extra.VFileList;

public interface IVFileRequestReceivePacket extends IVBaseRequestReceivePacket {

	VFileList getFileList();

}
