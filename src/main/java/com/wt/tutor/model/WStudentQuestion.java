/*
 * One saved question note: id, teacher name, time string and thumbnail, all read-only.
 * hasThumbnail lets a caller skip the thumbnail when its key is absent.
 */
package com.wt.tutor.model;

import org.prilarex.model.AVIKeyDictionaryModel;

/**
 * 学生问题笔记模型
 */
public class WStudentQuestion extends AVIKeyDictionaryModel
{
	public static final int ID = 0;
	public static final int TEACHER_NAME = 1;
	public static final int TIME = 2;
	public static final int THUMBNAIL = 3;

	@Override
	protected int getMemberCount()
	{
		return 4;
	}

	public long getId()
	{
		return getLong(ID);
	}

	public String getTeacherName()
	{
		return getString(TEACHER_NAME);
	}

	public String getTime()
	{
		return getString(TIME);
	}

	public String getThumbnail()
	{
		return getString(THUMBNAIL);
	}

	public boolean hasThumbnail()
	{
		return has(THUMBNAIL);
	}

}
