/*
 * Three-key request model holding a student id, phone and nickname. Setters return this so a
 * request can be built in one expression.
 */
package com.wt.tutor.model;

import org.prilarex.model.AVIKeyDictionaryModel;

/**
 * 申请建档模型
 */
public class WDocumentary extends AVIKeyDictionaryModel
{
	public static final int STUDENT_ID = 0;
	public static final int PHONE = 1;
	public static final int NICK_NAME = 2;

	@Override
	protected int getMemberCount()
	{
		return 3;
	}

	public WDocumentary setStudentId(long studentId)
	{
		putLong(STUDENT_ID, studentId);
		return this;
	}

	public WDocumentary setPhone(String phone)
	{
		putString(PHONE, phone);
		return this;
	}

	public WDocumentary setNickName(String nickName)
	{
		putString(NICK_NAME, nickName);
		return this;
	}

}
