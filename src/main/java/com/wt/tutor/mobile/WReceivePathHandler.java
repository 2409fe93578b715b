/*
 * Forwards each incoming path packet's WPath to the path listener through WListenerGlobal, then
 * replies with a success packet.
 */
package com.wt.tutor.mobile;

import com.wt.tutor.model.WPath;

import org.prilarex.response.AVResponseHandler;
import org.prilarex.response.packet.IVBaseResponsePacket;

public class WReceivePathHandler extends AVResponseHandler<WPath> {

	@Override
	protected IVBaseResponsePacket handleBase(WPath model) throws Exception {
		WListenerGlobal.notifyReceivePathListener(model);
		return getSucceedPacket(null);
	}

}
