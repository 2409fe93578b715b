package org.prilarex.model.base;

public final class VBool implements java.io.Serializable {
	private static final long serialVersionUID = 1;
	private final boolean mValue;

	private VBool(boolean value) {
		mValue = value;
	}

	public static VBool pack(boolean value) {
		return new VBool(value);
	}

	public boolean value() {
		return mValue;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof VBool && ((VBool) o).mValue == mValue;
	}

	@Override
	public int hashCode() {
		return String.valueOf(mValue).hashCode();
	}

	@Override
	public String toString() {
		return String.valueOf(mValue);
	}
}
