/*
 * Passes an incoming page-flip packet's WFlipFlag to the flip listener through WListenerGlobal,
 * then replies with a success packet.
 */
package com.wt.tutor.mobile;

import com.wt.tutor.model.WFlipFlag;

import org.prilarex.response.AVResponseHandler;
import org.prilarex.response.packet.IVBaseResponsePacket;

public class WFlipHandler extends AVResponseHandler<WFlipFlag> {

	@Override
	protected IVBaseResponsePacket handleBase(WFlipFlag model) throws Exception {
		WListenerGlobal.notifyFlipListener(model);
		return getSucceedPacket(null);
	}

}
