/*
 * One system message: a time held as a long and a content string, both read-only. WRecord, by
 * contrast, keeps its date as a string.
 */
package com.wt.tutor.model;

import org.prilarex.model.AVIKeyDictionaryModel;

/**
 * 系统消息模型
 */
public class WSystemMessage extends AVIKeyDictionaryModel
{
	public static final int TIME = 0;
	public static final int CONTENT = 1;

	@Override
	protected int getMemberCount()
	{
		return 2;
	}

	public long getTime()
	{
		return getLong(TIME);
	}

	public String getContent()
	{
		return getString(CONTENT);
	}

}
