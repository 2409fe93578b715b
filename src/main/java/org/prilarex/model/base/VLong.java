/*
 * Immutable long box stored in collections and tagged l in JSON; pack always creates a new
 * instance.
 */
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
}
