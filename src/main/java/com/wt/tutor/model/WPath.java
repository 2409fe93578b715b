/*
 * Four-key model of one whiteboard stroke: color, point list, page and a last-piece flag.
 * WTouchableBoardHandler builds one per finger stroke marked last. getColor and getIsLast
 * normalize legacy or missing values.
 */
package com.wt.tutor.model;

import android.graphics.Color;
import org.prilarex.model.AVIKeyDictionaryModel;

/**
 * 路径模型
 */
public class WPath extends AVIKeyDictionaryModel
{
	public static final int COLOR = 0;
	public static final int POINT_LIST = 1;
	public static final int PAGE = 2;
	public static final int IS_LAST = 3;

	@Override
	protected int getMemberCount()
	{
		return 4;
	}

	public WPath setColor(int color)
	{
		putInt(COLOR, color);
		return this;
	}

	public WPath setPointList(WPointList pointList)
	{
		putModel(POINT_LIST, pointList);
		return this;
	}

	public WPointList getPointList()
	{
		return (WPointList) getModel(POINT_LIST, WPointList.class);
	}

	public WPath setPage(int page)
	{
		putInt(PAGE, page);
		return this;
	}

	public WPath setIsLast(boolean isLast)
	{
		putBool(IS_LAST, isLast);
		return this;
	}

	public int getPage()
	{
		return getInt(PAGE);
	}

	/**
	 * 旧版发送 WMobileColorTag 码（1 黑 2 红 3 蓝），新版读 ARGB 颜色
	 */
	public int getColor()
	{
		int color = getInt(COLOR);
		switch (color) {
		case 1:
			return Color.BLACK;
		case 2:
			return Color.RED;
		case 3:
			return Color.BLUE;
		}
		// Any other value is returned unchanged, so a full ARGB color such as opaque green passes
		// through as is.
		return color;
	}

	public boolean getIsLast()
	{
		// A missing flag reads as false.
		return has(IS_LAST) && getBool(IS_LAST);
	}

}
