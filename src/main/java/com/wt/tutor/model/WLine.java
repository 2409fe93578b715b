/*
 * Read-only four-key line model: page, int color, and start and end points as nested point models.
 * WEclipse inherits the same keys.
 */
package com.wt.tutor.model;

import org.prilarex.model.AVIKeyDictionaryModel;

/**
 * 直线模型
 */
public class WLine extends AVIKeyDictionaryModel
{
	public static final int PAGE = 0;
	public static final int COLOR = 1;
	public static final int START_POINT = 2;
	public static final int END_POINT = 3;

	@Override
	protected int getMemberCount()
	{
		return 4;
	}

	public int getPage()
	{
		return getInt(PAGE);
	}

	public int getColor()
	{
		return getInt(COLOR);
	}

	public WPoint getStartPoint()
	{
		return (WPoint) getModel(START_POINT, WPoint.class);
	}

	public WPoint getEndPoint()
	{
		return (WPoint) getModel(END_POINT, WPoint.class);
	}

}
