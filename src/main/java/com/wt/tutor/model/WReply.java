/*
 * A single reply that holds only its content string under key 0.
 */
package com.wt.tutor.model;

import org.prilarex.model.AVIKeyDictionaryModel;

/**
 * 回复模型
 */
public class WReply extends AVIKeyDictionaryModel
{
	public static final int CONTENT = 0;

	@Override
	protected int getMemberCount()
	{
		return 1;
	}

	public String getContent()
	{
		return getString(CONTENT);
	}

}
