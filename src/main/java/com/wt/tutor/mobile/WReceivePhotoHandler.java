/*
 * Forwards each incoming photo packet's WPhoto to the photo listener through WListenerGlobal, then
 * replies with a success packet.
 */
package com.wt.tutor.mobile;

import com.wt.tutor.model.WPhoto;

import org.prilarex.response.AVResponseHandler;
import org.prilarex.response.packet.IVBaseResponsePacket;

public class WReceivePhotoHandler extends AVResponseHandler<WPhoto> {

	@Override
	protected IVBaseResponsePacket handleBase(WPhoto model) throws Exception {
		WListenerGlobal.notifyReceivePhotoListener(model);
		return getSucceedPacket(null);
	}

}
