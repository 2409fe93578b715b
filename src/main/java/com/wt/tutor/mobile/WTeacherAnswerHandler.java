/*
 * Push handler that ignores the model, notifies the teacher-answer listeners through
 * WListenerGlobal and returns an empty success packet.
 */
package com.wt.tutor.mobile;

import org.prilarex.model.IVModel;
import org.prilarex.response.AVResponseHandler;
import org.prilarex.response.packet.IVBaseResponsePacket;

public class WTeacherAnswerHandler extends AVResponseHandler<IVModel>{

	@Override
	protected IVBaseResponsePacket handleBase(IVModel model) throws Exception {
		//通话
		WListenerGlobal.notifyTeacherAnswerListener();
		return getSucceedPacket(null);
	}

}
