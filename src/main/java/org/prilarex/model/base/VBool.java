/*
 * Immutable boolean box for collection values; pack always creates a new instance, and equality is
 * by identity.
 */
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
}
