/*
 * Immutable int box stored in collections; pack always creates a new instance, and equality is by
 * identity.
 */
package org.prilarex.model.base;

public final class VInt implements java.io.Serializable {
	private static final long serialVersionUID = 1;
	private final int mValue;

	private VInt(int value) {
		mValue = value;
	}

	public static VInt pack(int value) {
		return new VInt(value);
	}

	public int value() {
		return mValue;
	}
}
