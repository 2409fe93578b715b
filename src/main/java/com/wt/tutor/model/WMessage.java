/*
 * Two-key chat message model with sender name and content strings. WMessageActivity reads both to
 * fill each row.
 */
package com.wt.tutor.model;

import org.prilarex.model.AVIKeyDictionaryModel;

/**
 * 聊天消息模型
 */
public class WMessage extends AVIKeyDictionaryModel
{
	public static final int SENDER_NAME = 0;
	public static final int CONTENT = 1;

	@Override
	protected int getMemberCount()
	{
		return 2;
	}

	public WMessage setSenderName(String senderName)
	{
		putString(SENDER_NAME, senderName);
		return this;
	}

	public String getSenderName()
	{
		return getString(SENDER_NAME);
	}

	public WMessage setContent(String content)
	{
		putString(CONTENT, content);
		return this;
	}

	public String getContent()
	{
		return getString(CONTENT);
	}

}
