package org.prilarex.model.base;

public final class VLong implements java.io.Serializable {
	private static final long serialVersionUID = 1;
	private final long mValue;

	private VLong(long value) {
		mValue = value;
	}

	public static VLong pack(long value) {
		return new VLong(value);
	}

	public long value() {
		return mValue;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof VLong && ((VLong) o).mValue == mValue;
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
