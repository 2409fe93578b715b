/*
 * Handles a teacher-reject response by notifying reject listeners, then answering with a success
 * packet carrying no payload.
 */
package com.wt.tutor.mobile;

import org.prilarex.model.IVModel;
import org.prilarex.response.AVResponseHandler;
import org.prilarex.response.packet.IVBaseResponsePacket;

/**
 * 教师拒绝处理
 */
public class WTeacherRejectHandler extends AVResponseHandler<IVModel> {

	@Override
	protected IVBaseResponsePacket handleBase(IVModel model) throws Exception {
		WListenerGlobal.notifyTeacherRejectListener();
		return getSucceedPacket(null);
	}

}
