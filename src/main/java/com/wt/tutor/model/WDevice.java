/*
 * Two-key model holding the device model and release strings, with setters that return this for
 * chaining.
 */
package com.wt.tutor.model;

import org.prilarex.model.AVIKeyDictionaryModel;

/**
 * 设备模型
 */
public class WDevice extends AVIKeyDictionaryModel
{
	public static final int MODEL = 0;
	public static final int RELEASE = 1;

	@Override
	protected int getMemberCount()
	{
		return 2;
	}

	public WDevice setModel(String model)
	{
		putString(MODEL, model);
		return this;
	}

	public WDevice setRelease(String release)
	{
		putString(RELEASE, release);
		return this;
	}

}
