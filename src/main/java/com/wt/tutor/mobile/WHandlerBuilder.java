/*
 * Returns the response handler for a push protocol type, building a new instance on each call.
 * WLoginActivity passes this builder to the VResponder it uses for the push login.
 */
package com.wt.tutor.mobile;

import com.wt.tutor.common.WPushProtocolTable;

import org.prilarex.response.AVResponseHandler;
import org.prilarex.response.IVResponseHandler;
import org.prilarex.response.IVResponseHandlerBuilder;

public class WHandlerBuilder implements IVResponseHandlerBuilder {

	@Override
	public IVResponseHandler getResponseHandler(int pType) {
		AVResponseHandler handler = null;
		switch (pType) {
		case WPushProtocolTable.PROTOCOL_STUDENT_CALL:
			handler = new WStudentCallHandler();
			break;
		case WPushProtocolTable.PROTOCOL_TEACHER_REJECT:
			handler = new WTeacherRejectHandler();
			break;
		case WPushProtocolTable.PROTOCOL_TEACHER_ANSWER:
			handler = new WTeacherAnswerHandler();
			break;
		case WPushProtocolTable.PROTOCOL_CLEAR_BOARD:
			handler = new WClearBroadHandler();
			break;
		case WPushProtocolTable.PROTOCOL_HANG_UP:
			handler = new WHangUpHandler();
			break;
		case WPushProtocolTable.PROTOCOL_FLIP:
			handler = new WFlipHandler();
			break;
		case WPushProtocolTable.PROTOCOL_RECEIVE_PATH:
			handler = new WReceivePathHandler();
			break;
		case WPushProtocolTable.PROTOCOL_RECEIVE_PHOTO:
			handler = new WReceivePhotoHandler();
			break;
		case WPushProtocolTable.PROTOCOL_STUDENT_INTERRUPT:
			handler = new WStudentInterruptHandler();
			break;
		}
		// Protocol types not listed above fall through the switch and return null.
		return handler;
	}
}
