/*
 * Immutable float box; VJSONCodec writes it as a double and narrows it back when reading.
 */
package org.prilarex.model.base;

public final class VFloat implements java.io.Serializable {
	private static final long serialVersionUID = 1;
	private final float mValue;

	private VFloat(float value) {
		mValue = value;
	}

	public static VFloat pack(float value) {
		return new VFloat(value);
	}

	public float value() {
		return mValue;
	}
}
