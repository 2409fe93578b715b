/*
 * Read-only balance model with the coin count as int and time as long, each read by key index.
 */
package com.wt.tutor.model;

import org.prilarex.model.AVIKeyDictionaryModel;

/**
 * 余额模型（金币、答疑时间）
 */
public class WBalance extends AVIKeyDictionaryModel
{
	public static final int COIN = 0;
	public static final int TIME = 1;

	@Override
	protected int getMemberCount()
	{
		return 2;
	}

	public int getCoin()
	{
		return getInt(COIN);
	}

	public long getTime()
	{
		return getLong(TIME);
	}

}
