/*
 * Five-key classroom model. The teacher is a nested model, and the count and limits feed
 * WSortUtil's test for whether a room is full.
 */
package com.wt.tutor.model;

import org.prilarex.model.AVIKeyDictionaryModel;

/**
 * 教室模型
 */
public class WClassroom extends AVIKeyDictionaryModel
{
	public static final int ID = 0;
	public static final int TEACHER = 1;
	public static final int PARTICIPATOR_COUNT = 2;
	public static final int PARTICIPATOR_LIMIT = 3;
	/**
	 * WSortUtil subtracts this from the participant limit when deciding whether a room has space.
	 */
	public static final int VIP_LIMIT = 4;

	@Override
	protected int getMemberCount()
	{
		return 5;
	}

	public WClassroom setId(long id)
	{
		putLong(ID, id);
		return this;
	}

	public long getId()
	{
		return getLong(ID);
	}

	public WTeacher getTeacher()
	{
		return (WTeacher) getModel(TEACHER, WTeacher.class);
	}

	public int getParticipatorCount()
	{
		return getInt(PARTICIPATOR_COUNT);
	}

	public int getParticipatorLimit()
	{
		return getInt(PARTICIPATOR_LIMIT);
	}

	public int getVipLimit()
	{
		return getInt(VIP_LIMIT);
	}

}
