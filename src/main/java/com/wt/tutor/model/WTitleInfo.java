/*
 * One title entry that holds only its title string under key 0.
 */
package com.wt.tutor.model;

import org.prilarex.model.AVIKeyDictionaryModel;

/**
 * 标题信息模型
 */
public class WTitleInfo extends AVIKeyDictionaryModel
{
	public static final int TITLE = 0;

	@Override
	protected int getMemberCount()
	{
		return 1;
	}

	public String getTitle()
	{
		return getString(TITLE);
	}

}
