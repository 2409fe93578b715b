/*
 * Map of values by VParamKey that falls back to the key's default when nothing is set. set and
 * remove return this, so calls can be chained.
 */
package org.prilarex.utils.base;

import java.util.HashMap;

public class VParams {
	private HashMap<VParamKey<?>, Object> mParams = new HashMap<VParamKey<?>, Object>();

	public <T> VParams set(VParamKey<T> key, T value) {
		mParams.put(key, value);
		return this;
	}

	@SuppressWarnings("unchecked")
	public <T> T get(VParamKey<T> key) {
		// containsKey is checked rather than null, so a value explicitly set to null comes back as
		// null instead of the default.
		return mParams.containsKey(key) ? (T) mParams.get(key) : key.getDefault();
	}

	public boolean has(VParamKey<?> key) {
		return mParams.containsKey(key);
	}

	public <T> VParams remove(VParamKey<T> key) {
		mParams.remove(key);
		return this;
	}
}
