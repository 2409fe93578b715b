/*
 * Contract between WBoardDataManager and one board view. The manager forwards messages through the
 * receive methods: paint false only records a shape, and paint true also redraws. The interface
 * also declares touch, pen and page-count members for the view side.
 */
package com.wt.tutor.mobile.core;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Path;

import com.wt.tutor.model.WEclipse;
import com.wt.tutor.model.WLine;
import com.wt.tutor.model.WPath;
import com.wt.tutor.model.WRect;
import com.wt.tutor.model.WTriangle;

import java.util.HashMap;
import java.util.TreeMap;

/**
 * 白板的绘制：收到的笔迹、图形按页（getPage）和颜色存成Path，坐标为白板宽高的比例
 */
public interface IWBoardHandler {

	/**
	 * Zero or less means the view has no size yet, and the manager skips drawing to it until its
	 * onCreateSucceed replay.
	 */
	float getDisWidth();

	float getDisHeight();

	void paint();

	void setListener(IWBoardHandlerListener listener);

	void receiveStroke(WPath stroke, boolean paint);

	void receiveLine(WLine line, boolean paint);

	void receiveEclipse(WEclipse eclipse, boolean paint);

	void receiveRect(WRect rect, boolean paint);

	void receiveTriangle(WTriangle triangle, boolean paint);

	void receiveClearAll();

	void receiveClear();

	/**
	 * Called after a downloaded photo bitmap is cached, so the handler can redraw.
	 */
	void receivePhoto();

	float getPageDistance();

	TreeMap<Integer, HashMap<Integer, Path>> getPathSelfTreeMap();

	TreeMap<Integer, HashMap<Integer, Path>> getPathReceiveTreeMap();

	Paint getSelfPaint();

	Paint getNetPaint();

	Bitmap getPenBitmap();

	float getPenX();

	float getPenY();

	boolean isShowPen();

	void showPageCount(int count);

	void setShowCountListener(IWShowPageCountListener listener);

	void onTouchBegin(float posX, float posY);

	void onTouchMove(float posX, float posY, float lastPosX, float lastPosY, boolean paint);

	void onTouchEnd(float posX, float posY);

	void reset(WBoardView view);

	void stop();
}
