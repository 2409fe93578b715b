/*
 * Response model that adds a status code and a description to the request model. The code has its
 * own presence flag because an int cannot be null; the description counts as present when it is
 * non-null. Generic field reads and writes pass a mark. Each added field answers to either its
 * named constant or a small index (6 or 7), and every other mark goes to the superclass.
 */
package org.prilarex.comm;

import org.prilarex.model.IVFieldGetter;
import org.prilarex.model.IVFieldSetter;
import org.prilarex.model.IVModel;
import org.prilarex.model.VModelAccessException;

public class VRespData extends VReqData {
	public static final String S_CODE = "code";
	public static final String S_DESCRIPTION = "description";

	public static final int CODE = 3059181;
	public static final int DESCRIPTION = -1724546052;

	private int mCode;
	private String mDescription;
	private boolean mHasCode;

	
	/**
	 * Throws instead of returning 0 when the code is unset, so check hasCode first if the code may
	 * be missing.
	 */
	public int getCode() {
		if (mHasCode)
			return mCode;
		else
			throw new VModelAccessException(this, S_CODE);
	}

	
	/**
	 * Throws when null; setting the description to null makes it absent again.
	 */
	public String getDescription() {
		if (mDescription != null)
			return mDescription;
		else
			throw new VModelAccessException(this, S_DESCRIPTION);
	}
	

	public void setCode(int value) {
		mCode = value;
		mHasCode = true;
	}

	
	public void setDescription(String value) {
		mDescription = value;
	}

	

	public boolean hasCode() {
		return mHasCode;
	}

	
	public boolean hasDescription() {
		return mDescription != null;
	}

	
	@Override
	protected void onObtainField(int mark, IVFieldSetter fieldSetter) {
		switch (mark) {
		case CODE:
		case 6:
			// The presence flag travels with the value, so an unset code can be told apart from a
			// code of 0.
			fieldSetter.setIntValue(mHasCode, S_CODE, mCode);
			break;
		case DESCRIPTION:
		case 7:
			fieldSetter.setStringValue(S_DESCRIPTION, mDescription);
			break;
		default:
			super.onObtainField(mark, fieldSetter);
			break;
		}
	}

	
	@Override
	protected boolean onAssignField(int mark, IVFieldGetter fieldGetter) {
		boolean succeed = true;
		switch (mark) {
		case CODE:
		case 6:
			// Goes through setCode so that the presence flag is raised too.
			setCode(fieldGetter.getIntValue());
			break;
		case DESCRIPTION:
		case 7:
			mDescription = fieldGetter.getStringValue();
			break;
		default:
			succeed = super.onAssignField(mark, fieldGetter);
			break;
		}
		return succeed;
	}

	
	@Override
	public <T extends IVModel> T convert(T model) {
		// Copies the response fields only when the target is a VRespData, then lets the superclass
		// copy the inherited fields and return the result.
		if (model instanceof VRespData) {
			VRespData data = (VRespData) model;
			data.mCode = mCode;
			data.mHasCode = mHasCode;
			data.mDescription = mDescription;
		}
		return super.convert(model);
	}

	

	@Override
	public int getMemberCount() {
		// Counts the two fields added here on top of those of the parent.
		return super.getMemberCount() + 2;
	}
}
