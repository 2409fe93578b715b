/*
 * A read-only record entry that holds a teacher name and a date, both kept as strings under keys 0
 * and 1.
 */
package com.wt.tutor.model;

import org.prilarex.model.AVIKeyDictionaryModel;

/**
 * 记录模型
 */
public class WRecord extends AVIKeyDictionaryModel
{
	public static final int TEACHER_NAME = 0;
	public static final int DATE = 1;

	@Override
	protected int getMemberCount()
	{
		return 2;
	}

	public String getTeacherName()
	{
		return getString(TEACHER_NAME);
	}

	public String getDate()
	{
		return getString(DATE);
	}

}
