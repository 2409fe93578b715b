/*
 * Collects the normalized points of one finger stroke from begin to end while the base handler
 * draws it. On end it wraps the points with the manager's own color and current page into a path
 * marked last, and passes that path to the manager to send. Only onTouchBegin starts a stroke, so
 * moves or an end without one add nothing.
 */
package com.wt.tutor.mobile.core;

import com.wt.tutor.model.WPath;
import com.wt.tutor.model.WPoint;
import com.wt.tutor.model.WPointList;

/**
 * 大白板：手指画的笔迹画在自己的一层，抬起时整笔交给WBoardDataManager发到教室
 */
public class WTouchableBoardHandler extends WBoardHandler {

	/**
	 * Non-null only between onTouchBegin and onTouchEnd.
	 */
	private WPointList mPointList;

	public WTouchableBoardHandler(WBoardView view, WBoardDataManager manager) {
		super(view, manager);
	}

	@Override
	public void onTouchBegin(float posX, float posY) {
		super.onTouchBegin(posX, posY);
		mPointList = new WPointList();
		mPointList.add(new WPoint().setX(posX).setY(posY));
	}

	@Override
	public void onTouchMove(float posX, float posY, float lastPosX, float lastPosY, boolean paint) {
		super.onTouchMove(posX, posY, lastPosX, lastPosY, paint);
		if (mPointList != null) {
			mPointList.add(new WPoint().setX(posX).setY(posY));
		}
	}

	@Override
	public void onTouchEnd(float posX, float posY) {
		super.onTouchEnd(posX, posY);
		if (mPointList != null) {
			mPointList.add(new WPoint().setX(posX).setY(posY));
			WBoardDataManager manager = getBroadDataManager();
			WPath path = new WPath().setColor(manager.getSelfColor()).setPointList(mPointList).setPage(manager.getPage()).setIsLast(true);
			// Cleared before sending, so a repeated end call cannot send the same stroke twice.
			mPointList = null;
			manager.sendStroke(path, this);
		}
	}

	@Override
	public void stop() {
		super.stop();
		// Detaches this handler from the manager once the base handler has stopped.
		getBroadDataManager().unbind(this);
	}
}
