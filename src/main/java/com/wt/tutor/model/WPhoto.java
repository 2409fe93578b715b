/*
 * Holds one whiteboard photo as a keyed dictionary: the page, the file name and the width and
 * height scales, each stored under its own integer key through the inherited put and get calls.
 * Every setter returns the same object, so the calls can be chained.
 */
package com.wt.tutor.model;

import org.prilarex.model.AVIKeyDictionaryModel;

/**
 * 白板照片模型
 */
public class WPhoto extends AVIKeyDictionaryModel
{
	public static final int PAGE = 0;
	public static final int FILE_NAME = 1;
	public static final int WIDTH_SCALE = 2;
	public static final int HEIGHT_SCALE = 3;

	/**
	 * Four keys, 0 to 3, one for each constant above.
	 */
	@Override
	protected int getMemberCount()
	{
		return 4;
	}

	public WPhoto setPage(int page)
	{
		putInt(PAGE, page);
		return this;
	}

	public WPhoto setFileName(String fileName)
	{
		putString(FILE_NAME, fileName);
		return this;
	}

	public String getFileName()
	{
		return getString(FILE_NAME);
	}

	public WPhoto setWidthScale(float widthScale)
	{
		putFloat(WIDTH_SCALE, widthScale);
		return this;
	}

	public WPhoto setHeightScale(float heightScale)
	{
		putFloat(HEIGHT_SCALE, heightScale);
		return this;
	}

	public int getPage()
	{
		return getInt(PAGE);
	}

	public float getWidthScale()
	{
		return getFloat(WIDTH_SCALE);
	}

	public float getHeightScale()
	{
		return getFloat(HEIGHT_SCALE);
	}

}
