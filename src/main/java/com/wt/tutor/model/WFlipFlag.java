/*
 * Wraps one boolean under key FLAG in a keyed dictionary model; setFlag stores it and returns this
 * for chaining, and hasFlag tells whether it is present.
 */
package com.wt.tutor.model;

import org.prilarex.model.AVIKeyDictionaryModel;

/**
 * 白板状态翻转标志模型
 */
public class WFlipFlag extends AVIKeyDictionaryModel
{
	/**
	 * 翻转标志
	 */
	public static final int FLAG = 0;

	@Override
	protected int getMemberCount()
	{
		// One member, matching the single key FLAG.
		return 1;
	}

	/**
	 * 设置标志位
	 */
	public WFlipFlag setFlag(boolean flag)
	{
		putBool(FLAG, flag);
		return this;
	}

	/**
	 * 获取标志位
	 * 
	 * @return flag
	 */
	public boolean getFlag()
	{
		return getBool(FLAG);
	}

	/**
	 * 是否有标志位
	 */
	public boolean hasFlag()
	{
		return has(FLAG);
	}

	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		// An unset flag yields an empty string.
		if (hasFlag())
		{
			sb.append("FLAG is ");
			sb.append(getFlag());
			sb.append("        ");
		}
		return sb.toString();
	}

}
