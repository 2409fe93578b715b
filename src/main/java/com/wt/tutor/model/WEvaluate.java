/*
 * Three-key model for rating a teacher: a teacher id, an int evaluation and an int feedback,
 * filled through chained setters.
 */
package com.wt.tutor.model;

import org.prilarex.model.AVIKeyDictionaryModel;

/**
 * 评价模型（5 好 3 一般 1 差）
 */
public class WEvaluate extends AVIKeyDictionaryModel
{
	public static final int TEACHER_ID = 0;
	public static final int EVALUATE = 1;
	public static final int FEEDBACK = 2;

	@Override
	protected int getMemberCount()
	{
		return 3;
	}

	public WEvaluate setTeacherId(long teacherId)
	{
		putLong(TEACHER_ID, teacherId);
		return this;
	}

	public WEvaluate setEvaluate(int evaluate)
	{
		putInt(EVALUATE, evaluate);
		return this;
	}

	public WEvaluate setFeedback(int feedback)
	{
		putInt(FEEDBACK, feedback);
		return this;
	}

}
