/*
 * Holds one point on the whiteboard, with x and y stored as floats under keys 0 and 1. The chained
 * setters write them and the getters read them back.
 */
package com.wt.tutor.model;

import org.prilarex.model.AVIKeyDictionaryModel;

/**
 * 坐标点模型（白板宽高的比例）
 */
public class WPoint extends AVIKeyDictionaryModel
{
	public static final int X = 0;
	public static final int Y = 1;

	@Override
	protected int getMemberCount()
	{
		return 2;
	}

	public WPoint setX(float x)
	{
		putFloat(X, x);
		return this;
	}

	public float getX()
	{
		return getFloat(X);
	}

	public WPoint setY(float y)
	{
		putFloat(Y, y);
		return this;
	}

	public float getY()
	{
		return getFloat(Y);
	}

	/**
	 * Returns the same value as getX; getYValue mirrors getY in the same way.
	 */
	public float getXValue()
	{
		return getX();
	}

	public float getYValue()
	{
		return getY();
	}

}
