/*
 * The student account as a keyed dictionary of thirteen slots, used both for data read from the
 * server and for data sent to it. The request manager passes a WStudent into the login, register,
 * password, profile and sharing requests. The profile screen does not reuse the global instance;
 * it builds a fresh one that holds just the id, nickname, name and grade.
 */
package com.wt.tutor.model;

import org.prilarex.model.AVIKeyDictionaryModel;

/**
 * 学生模型
 */
public class WStudent extends AVIKeyDictionaryModel
{
	public static final int ID = 0;
	public static final int PHONE = 1;
	public static final int PASSWORD = 2;
	public static final int NICKNAME = 3;
	public static final int NAME = 4;
	public static final int PROVINCE = 5;
	public static final int CITY = 6;
	public static final int GRADE = 7;
	public static final int STATUS = 8;
	public static final int BALANCE = 9;
	public static final int ANSWER_TIME = 10;
	public static final int HEAD = 11;
	public static final int REFERRER = 12;

	@Override
	protected int getMemberCount()
	{
		// Covers keys 0 to 12, one for each constant above.
		return 13;
	}

	public WStudent setId(long id)
	{
		putLong(ID, id);
		return this;
	}

	public long getId()
	{
		return getLong(ID);
	}

	public WStudent setPhone(String phone)
	{
		putString(PHONE, phone);
		return this;
	}

	public String getPhone()
	{
		return getString(PHONE);
	}

	public WStudent setPassword(String password)
	{
		putString(PASSWORD, password);
		return this;
	}

	public String getPassword()
	{
		return getString(PASSWORD);
	}

	public WStudent setNickname(String nickname)
	{
		putString(NICKNAME, nickname);
		return this;
	}

	public String getNickname()
	{
		return getString(NICKNAME);
	}

	/**
	 * The has checks let a caller tell an absent value from a real one; the profile screen shows
	 * an empty field when this returns false.
	 */
	public boolean hasNickname()
	{
		return has(NICKNAME);
	}

	public WStudent setName(String name)
	{
		putString(NAME, name);
		return this;
	}

	public String getName()
	{
		return getString(NAME);
	}

	public boolean hasName()
	{
		return has(NAME);
	}

	public WStudent setProvince(String province)
	{
		putString(PROVINCE, province);
		return this;
	}

	public String getProvince()
	{
		return getString(PROVINCE);
	}

	public WStudent setCity(String city)
	{
		putString(CITY, city);
		return this;
	}

	public String getCity()
	{
		return getString(CITY);
	}

	public WStudent setGrade(int grade)
	{
		putInt(GRADE, grade);
		return this;
	}

	/**
	 * Grade is a 1-based position in the grade list, with 0 meaning none. The profile screen shows
	 * gradeArray[grade - 1] only when grade is above 0.
	 */
	public int getGrade()
	{
		return getInt(GRADE);
	}

	public int getStatus()
	{
		return getInt(STATUS);
	}

	/**
	 * Balance is a nested model, read back as a WBalance through getModel. Call hasBalance first
	 * when the key may be absent.
	 */
	public WBalance getBalance()
	{
		return (WBalance) getModel(BALANCE, WBalance.class);
	}

	public boolean hasBalance()
	{
		return has(BALANCE);
	}

	public WStudent setAnswerTime(long answerTime)
	{
		putLong(ANSWER_TIME, answerTime);
		return this;
	}

	public long getAnswerTime()
	{
		return getLong(ANSWER_TIME);
	}

	public boolean hasAnswerTime()
	{
		return has(ANSWER_TIME);
	}

	public String getHead()
	{
		return getString(HEAD);
	}

	public boolean hasHead()
	{
		return has(HEAD);
	}

	/**
	 * Referrer can only be written; no getter in this class reads it back.
	 */
	public WStudent setReferrer(String referrer)
	{
		putString(REFERRER, referrer);
		return this;
	}

}
