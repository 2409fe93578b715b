/*
 * A student in a classroom, stored as a five-slot keyed dictionary. The id, nickname, grade and
 * general status can be set and read; the WebRTC status can only be read. Setters return this for
 * chaining.
 */
package com.wt.tutor.model;

import org.prilarex.model.AVIKeyDictionaryModel;

/**
 * 教室中的学生模型（WebRTC状态：0 空闲 1 举手 2 辅导中）
 */
public class WWebRTCStudent extends AVIKeyDictionaryModel
{
	public static final int ID = 0;
	public static final int NICKNAME = 1;
	public static final int GRADE = 2;
	public static final int STATUS = 3;
	public static final int WEBRTC_STATUS = 4;

	@Override
	protected int getMemberCount()
	{
		return 5;
	}

	public WWebRTCStudent setId(long id)
	{
		putLong(ID, id);
		return this;
	}

	public long getId()
	{
		return getLong(ID);
	}

	public WWebRTCStudent setNickname(String nickname)
	{
		putString(NICKNAME, nickname);
		return this;
	}

	public String getNickname()
	{
		return getString(NICKNAME);
	}

	public WWebRTCStudent setGrade(int grade)
	{
		putInt(GRADE, grade);
		return this;
	}

	public int getGrade()
	{
		return getInt(GRADE);
	}

	public WWebRTCStudent setStatus(int status)
	{
		putInt(STATUS, status);
		return this;
	}

	public int getStatus()
	{
		return getInt(STATUS);
	}

	/**
	 * No setter exists for this key, so this class only reads the value and never writes it.
	 */
	public int getWebRTCStatus()
	{
		return getInt(WEBRTC_STATUS);
	}

}
