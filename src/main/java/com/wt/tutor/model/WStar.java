/*
 * Write-only star rating built for the server: teacher id, star count and evaluation text, set
 * through chained setters. The request manager's addStar sends it as its single argument.
 */
package com.wt.tutor.model;

import org.prilarex.model.AVIKeyDictionaryModel;

/**
 * 星级评价模型
 */
public class WStar extends AVIKeyDictionaryModel
{
	public static final int TEACHER_ID = 0;
	public static final int STARS = 1;
	public static final int EVALUATE = 2;

	@Override
	protected int getMemberCount()
	{
		return 3;
	}

	public WStar setTeacherId(long teacherId)
	{
		putLong(TEACHER_ID, teacherId);
		return this;
	}

	public WStar setStars(int stars)
	{
		putInt(STARS, stars);
		return this;
	}

	public WStar setEvaluate(String evaluate)
	{
		putString(EVALUATE, evaluate);
		return this;
	}

}
