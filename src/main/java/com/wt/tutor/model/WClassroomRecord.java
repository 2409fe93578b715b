/*
 * Write-only three-key classroom record holding student id, teacher id and time as longs. Each
 * setter returns this for chaining.
 */
package com.wt.tutor.model;

import org.prilarex.model.AVIKeyDictionaryModel;

/**
 * 教室记录模型（时长毫秒）
 */
public class WClassroomRecord extends AVIKeyDictionaryModel
{
	public static final int STUDENT_ID = 0;
	public static final int TEACHER_ID = 1;
	public static final int TIME = 2;

	@Override
	protected int getMemberCount()
	{
		return 3;
	}

	public WClassroomRecord setStudentId(long studentId)
	{
		putLong(STUDENT_ID, studentId);
		return this;
	}

	public WClassroomRecord setTeacherId(long teacherId)
	{
		putLong(TEACHER_ID, teacherId);
		return this;
	}

	public WClassroomRecord setTime(long time)
	{
		putLong(TIME, time);
		return this;
	}

}
