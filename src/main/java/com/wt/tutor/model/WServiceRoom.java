/*
 * One customer-service room: its id, its teacher, read back as a WServiceTeacher through getModel,
 * and the current and maximum participant counts. joinServiceRoom in the request manager sends the
 * room object followed by a student id.
 */
package com.wt.tutor.model;

import org.prilarex.model.AVIKeyDictionaryModel;

/**
 * 客服房间模型
 */
public class WServiceRoom extends AVIKeyDictionaryModel
{
	public static final int ID = 0;
	public static final int TEACHER = 1;
	public static final int PARTICIPATOR_COUNT = 2;
	public static final int PARTICIPATOR_LIMIT = 3;

	@Override
	protected int getMemberCount()
	{
		return 4;
	}

	public WServiceRoom setId(long id)
	{
		putLong(ID, id);
		return this;
	}

	public long getId()
	{
		return getLong(ID);
	}

	public WServiceTeacher getTeacher()
	{
		return (WServiceTeacher) getModel(TEACHER, WServiceTeacher.class);
	}

	public int getParticipatorCount()
	{
		return getInt(PARTICIPATOR_COUNT);
	}

	public int getParticipatorLimit()
	{
		return getInt(PARTICIPATOR_LIMIT);
	}

}
