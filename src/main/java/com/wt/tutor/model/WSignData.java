/*
 * One sign-in entry that holds only a date string under key 0.
 */
package com.wt.tutor.model;

import org.prilarex.model.AVIKeyDictionaryModel;

/**
 * 签到模型
 */
public class WSignData extends AVIKeyDictionaryModel
{
	public static final int DATE = 0;

	@Override
	protected int getMemberCount()
	{
		return 1;
	}

	public String getDate()
	{
		return getString(DATE);
	}

}
