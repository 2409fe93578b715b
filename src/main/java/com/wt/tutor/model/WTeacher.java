/*
 * Teacher profile as a ten-slot keyed dictionary, also reused through WServiceTeacher for service
 * rooms. Only the id can be set; every other field is read as it was received.
 */
package com.wt.tutor.model;

import org.prilarex.model.AVIKeyDictionaryModel;

/**
 * 老师模型。在线状态：教室（WStudentReqManager）1 在线 0 离线；旧版老师列表（WOnlineStatus）0 在线 1 忙 2 离线，各由其服务端通道发送
 */
public class WTeacher extends AVIKeyDictionaryModel
{
	public static final int ID = 0;
	public static final int NAME = 1;
	public static final int SUBJECT = 2;
	public static final int SCHOOL = 3;
	public static final int GRADE = 4;
	public static final int STAR = 5;
	public static final int ONLINE_STATUS = 6;
	public static final int HEAD_PORTRAIT = 7;
	public static final int INTRO = 8;
	public static final int EXPERIENCE = 9;

	@Override
	protected int getMemberCount()
	{
		return 10;
	}

	public WTeacher setId(long id)
	{
		putLong(ID, id);
		return this;
	}

	public long getId()
	{
		return getLong(ID);
	}

	public String getName()
	{
		return getString(NAME);
	}

	public String getSubject()
	{
		return getString(SUBJECT);
	}

	public String getSchool()
	{
		return getString(SCHOOL);
	}

	/**
	 * Grade is a string here, unlike WStudent, where it is an int index.
	 */
	public String getGrade()
	{
		return getString(GRADE);
	}

	public int getStar()
	{
		return getInt(STAR);
	}

	/**
	 * Star, online status and head portrait each have a has check, so a caller can tell a missing
	 * value from a real 0 or an empty string.
	 */
	public boolean hasStar()
	{
		return has(STAR);
	}

	public int getOnlineStatus()
	{
		return getInt(ONLINE_STATUS);
	}

	public boolean hasOnlineStatus()
	{
		return has(ONLINE_STATUS);
	}

	public String getHeadPortrait()
	{
		return getString(HEAD_PORTRAIT);
	}

	public boolean hasHeadPortrait()
	{
		return has(HEAD_PORTRAIT);
	}

	public String getIntro()
	{
		return getString(INTRO);
	}

	public String getExperience()
	{
		return getString(EXPERIENCE);
	}

}
