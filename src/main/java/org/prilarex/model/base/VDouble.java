/*
 * Immutable double box for collection values; pack always allocates a new instance, and equals is
 * not overridden.
 */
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
}
