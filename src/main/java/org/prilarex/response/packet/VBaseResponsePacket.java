/*
 * Holds a result code, description and model, all fixed at construction. Success packets carry the
 * config's succeed code and a model with a null description. Error packets carry a code and
 * description with a null model.
 */
package org.prilarex.response.packet;

import org.prilarex.model.IVModel;

public class VBaseResponsePacket implements IVBaseResponsePacket {

	private int mResultCode;
	private String mDescription;
	private IVModel mResponseModel;

	public VBaseResponsePacket(int resultCode, String description,
			IVModel responseModel) {
		mResultCode = resultCode;
		mDescription = description;
		mResponseModel = responseModel;
	}

	@Override
	public int getResultCode() {
		return mResultCode;
	}

	@Override
	public String getDescription() {
		return mDescription;
	}

	@Override
	public IVModel getResponseModel() {
		return mResponseModel;
	}

}
