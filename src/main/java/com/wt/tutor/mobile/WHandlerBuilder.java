package com.wt.tutor.mobile;

import org.prilarex.response.AVResponseHandler;
import org.prilarex.response.IVResponseHandler;
import org.prilarex.response.IVResponseHandlerBuilder;

public class WHandlerBuilder implements IVResponseHandlerBuilder {

	@Override
	public IVResponseHandler getResponseHandler(int pType) {
		AVResponseHandler handler = null;
		switch (pType) {
		case 1000:
			handler = new WStudentCallHandler();
			break;
		case 1001:
			handler = new WTeacherRejectHandler();
			break;
		case 1002:
			handler = new WTeacherAnswerHandler();
			break;
		case 1003:
			handler = new WClearBroadHandler();
			break;
		case 1004:
			handler = new WHangUpHandler();
			break;
		case 1005:
			handler = new WFlipHandler();
			break;
		case 1006:
			handler = new WReceivePathHandler();
			break;
		case 1007:
			handler = new WReceivePhotoHandler();
			break;
		case 1008:
			handler = new WStudentInterruptHandler();
			break;
		}
		return handler;
	}
}
