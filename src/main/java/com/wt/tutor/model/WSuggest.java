/*
 * Write-only feedback sent through addSuggest: the user id under key 0 and the content text under
 * key 1, both set by chained setters.
 */
package com.wt.tutor.model;

import org.prilarex.model.AVIKeyDictionaryModel;

/**
 * 意见建议模型
 */
public class WSuggest extends AVIKeyDictionaryModel
{
	public static final int USER_ID = 0;
	public static final int CONTENT = 1;

	@Override
	protected int getMemberCount()
	{
		return 2;
	}

	public WSuggest setUserId(long userId)
	{
		putLong(USER_ID, userId);
		return this;
	}

	public WSuggest setContent(String content)
	{
		putString(CONTENT, content);
		return this;
	}

}
