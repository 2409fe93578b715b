/*
 * Two-key model holding a student id and an int source, filled through chained setters.
 */
package com.wt.tutor.model;

import org.prilarex.model.AVIKeyDictionaryModel;

/**
 * 申请VIP模型
 */
public class WJoinVip extends AVIKeyDictionaryModel
{
	public static final int STUDENT_ID = 0;
	public static final int SOURCE = 1;

	@Override
	protected int getMemberCount()
	{
		return 2;
	}

	public WJoinVip setStudentId(long studentId)
	{
		putLong(STUDENT_ID, studentId);
		return this;
	}

	public WJoinVip setSource(int source)
	{
		putInt(SOURCE, source);
		return this;
	}

}
