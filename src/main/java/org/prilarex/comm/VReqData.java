/*
 * Request envelope with protocol, type, tag, channel and an argument model. Each primitive is
 * paired with a has-flag so that unset differs from zero. The field-model hooks read and write
 * members by mark and map both the constant and the index 0 to 4 to the same member. Files stay
 * outside that mapping and are transient, so Java serialization skips them.
 */
package org.prilarex.comm;

import org.prilarex.model.AVFieldModel;
import org.prilarex.model.IVFieldGetter;
import org.prilarex.model.IVFieldSetter;
import org.prilarex.model.IVModel;
import org.prilarex.model.VArgsModel;
import org.prilarex.model.VModelAccessException;

/**
 * 请求数据。每个字段有两个标记：序号和字段名的hashCode。
 * 文件不序列化，作为multipart的部分上传。
 */
public class VReqData extends AVFieldModel {
	private static final long serialVersionUID = 1;
	public static final String S_PROTOCOL = "protocol";
	public static final String S_TYPE = "type";
	public static final String S_TAG = "tag";
	public static final String S_CHANNEL = "channel";
	public static final String S_ARGS = "args";

	public static final int PROTOCOL = -989163880;
	public static final int TYPE = 3575610;
	public static final int TAG = 114586;
	public static final int CHANNEL = 738950403;
	public static final int ARGS = 3002589;

	private int mProtocol;
	private boolean mHasProtocol;
	private int mType;
	private boolean mHasType;
	private long mTag;
	private boolean mHasTag;
	private int mChannel;
	private boolean mHasChannel;
	private VArgsModel mArgs;
	private transient VFilesData mFiles;

	/**
	 * Throws VModelAccessException until setProtocol has run; the same rule holds for getType and
	 * getTag, and getArgs throws while args are null.
	 */
	public int getProtocol() {
		if (!mHasProtocol)
			throw new VModelAccessException(this, S_PROTOCOL);
		return mProtocol;
	}

	public void setProtocol(int protocol) {
		mProtocol = protocol;
		mHasProtocol = true;
	}

	public int getType() {
		if (!mHasType)
			throw new VModelAccessException(this, S_TYPE);
		return mType;
	}

	public void setType(int type) {
		mType = type;
		mHasType = true;
	}

	/**
	 * Lets callers test for a tag without catching the exception getTag throws.
	 */
	public boolean hasTag() {
		return mHasTag;
	}

	public long getTag() {
		if (!mHasTag)
			throw new VModelAccessException(this, S_TAG);
		return mTag;
	}

	public void setTag(long tag) {
		mTag = tag;
		mHasTag = true;
	}

	public void setChannel(int channel) {
		mChannel = channel;
		mHasChannel = true;
	}

	public VArgsModel getArgs() {
		if (mArgs == null)
			throw new VModelAccessException(this, S_ARGS);
		return mArgs;
	}

	public void setArgs(VArgsModel args) {
		mArgs = args;
	}

	public boolean hasArgs() {
		return mArgs != null;
	}

	public void setFiles(VFilesData files) {
		mFiles = files;
	}

	public VFilesData getFiles() {
		return mFiles;
	}

	@Override
	protected void onObtainField(int mark, IVFieldSetter fieldSetter) {
		switch (mark) {
		case PROTOCOL:
		case 0:
			// The presence flag travels with each primitive value, while args are passed as they
			// are, possibly null.
			fieldSetter.setIntValue(mHasProtocol, S_PROTOCOL, mProtocol);
			break;
		case TYPE:
		case 1:
			fieldSetter.setIntValue(mHasType, S_TYPE, mType);
			break;
		case TAG:
		case 2:
			fieldSetter.setLongValue(mHasTag, S_TAG, mTag);
			break;
		case CHANNEL:
		case 3:
			fieldSetter.setIntValue(mHasChannel, S_CHANNEL, mChannel);
			break;
		case ARGS:
		case 4:
			fieldSetter.setModelValue(S_ARGS, mArgs);
			break;
		default:
			break;
		}
	}

	@Override
	protected boolean onAssignField(int mark, IVFieldGetter fieldGetter) {
		// The setters are used for the primitives so their has-flags turn true, and args are read
		// into a fresh VArgsModel. Any other mark, such as 5, returns false.
		switch (mark) {
		case PROTOCOL:
		case 0:
			setProtocol(fieldGetter.getIntValue());
			return true;
		case TYPE:
		case 1:
			setType(fieldGetter.getIntValue());
			return true;
		case TAG:
		case 2:
			setTag(fieldGetter.getLongValue());
			return true;
		case CHANNEL:
		case 3:
			setChannel(fieldGetter.getIntValue());
			return true;
		case ARGS:
		case 4:
			mArgs = fieldGetter.getModelValue(new VArgsModel());
			return true;
		default:
			return false;
		}
	}

	@Override
	public <T extends IVModel> T convert(T model) {
		// Copies every member, flags included, into another VReqData; the target shares the same
		// args and files objects. A target of any other type is returned unchanged.
		if (model instanceof VReqData) {
			VReqData data = (VReqData) model;
			data.mProtocol = mProtocol;
			data.mHasProtocol = mHasProtocol;
			data.mType = mType;
			data.mHasType = mHasType;
			data.mTag = mTag;
			data.mHasTag = mHasTag;
			data.mChannel = mChannel;
			data.mHasChannel = mHasChannel;
			data.mArgs = mArgs;
			data.mFiles = mFiles;
		}
		return model;
	}

	@Override
	public int getMemberCount() {
		return 6;
	}
}
