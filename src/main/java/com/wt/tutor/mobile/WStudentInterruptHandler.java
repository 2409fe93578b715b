/*
 * Push handler that ignores the model, notifies the student-interrupt listeners through
 * WListenerGlobal and returns an empty success packet.
 */
package com.wt.tutor.mobile;

import org.prilarex.model.IVModel;
import org.prilarex.response.AVResponseHandler;
import org.prilarex.response.packet.IVBaseResponsePacket;

public class WStudentInterruptHandler extends AVResponseHandler<IVModel>{

	@Override
	protected IVBaseResponsePacket handleBase(IVModel model) throws Exception {
		//中断通话
		WListenerGlobal.notifyStudentInterruptListener();
		return getSucceedPacket(null);
	}

}
