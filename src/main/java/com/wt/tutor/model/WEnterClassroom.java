/*
 * Two-key model pairing a student id with an int under ENTER_CLASSROOM. It has chained setters
 * only, and nothing is read back.
 */
package com.wt.tutor.model;

import org.prilarex.model.AVIKeyDictionaryModel;

/**
 * 进入教室模型
 */
public class WEnterClassroom extends AVIKeyDictionaryModel
{
	public static final int STUDENT_ID = 0;
	public static final int ENTER_CLASSROOM = 1;

	@Override
	protected int getMemberCount()
	{
		return 2;
	}

	public WEnterClassroom setStudentId(long studentId)
	{
		putLong(STUDENT_ID, studentId);
		return this;
	}

	public WEnterClassroom setEnterClassroom(int enterClassroom)
	{
		putInt(ENTER_CLASSROOM, enterClassroom);
		return this;
	}

}
