package org.prilarex.model.base;

public final class VDouble implements java.io.Serializable {
	private static final long serialVersionUID = 1;
	private final double mValue;

	private VDouble(double value) {
		mValue = value;
	}

	public static VDouble pack(double value) {
		return new VDouble(value);
	}

	public double value() {
		return mValue;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof VDouble && ((VDouble) o).mValue == mValue;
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
