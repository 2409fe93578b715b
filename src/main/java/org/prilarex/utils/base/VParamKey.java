/*
 * Typed key carrying its own default value. equals is not overridden, so keys compare by identity,
 * and two keys with equal defaults stay distinct.
 */
package org.prilarex.utils.base;

/**
 * 以对象本身为键，未设置时取默认值
 */
public class VParamKey<T> {
	private final T mDefault;

	public VParamKey(T defaultValue) {
		mDefault = defaultValue;
	}

	public T getDefault() {
		return mDefault;
	}
}
