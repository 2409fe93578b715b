/*
 * Handles a hang-up push. It ignores the student model, fires the exit listener in
 * WListenerGlobal, and replies with a success packet carrying null.
 */
package com.wt.tutor.mobile;

import com.wt.tutor.model.WStudent;

import org.prilarex.response.AVResponseHandler;
import org.prilarex.response.packet.IVBaseResponsePacket;

public class WHangUpHandler extends AVResponseHandler<WStudent> {

	@Override
	protected IVBaseResponsePacket handleBase(WStudent model) throws Exception {
		WListenerGlobal.notifyExitListener();
		return this.getSucceedPacket(null);
	}

}
