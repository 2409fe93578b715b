/*
 * Handles an incoming clear-board packet by notifying the clear listener through WListenerGlobal,
 * ignoring the model, and replying with a success packet.
 */
package com.wt.tutor.mobile;

import org.prilarex.model.IVModel;
import org.prilarex.response.AVResponseHandler;
import org.prilarex.response.packet.IVBaseResponsePacket;

public class WClearBroadHandler extends AVResponseHandler<IVModel> {

	@Override
	protected IVBaseResponsePacket handleBase(IVModel model) throws Exception {
		WListenerGlobal.notifyClearBroadListener();
		return getSucceedPacket(null);
	}

}
