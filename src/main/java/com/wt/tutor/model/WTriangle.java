/*
 * Extends WLine with a fifth key, 4, which holds a middle point read back as a WPoint.
 */
package com.wt.tutor.model;

/**
 * 三角形模型
 */
public class WTriangle extends WLine
{
	public static final int MIDDLE_POINT = 4;

	@Override
	protected int getMemberCount()
	{
		return 5;
	}

	public WPoint getMiddlePoint()
	{
		return (WPoint) getModel(MIDDLE_POINT, WPoint.class);
	}

}
