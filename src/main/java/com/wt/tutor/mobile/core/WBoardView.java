/*
 * Draws a whiteboard. Each redraw fills the view with white, then draws photos, received strokes,
 * your own strokes and, if enabled, the pen bitmap. Every item is shifted vertically by how far
 * its page lies from the current page. Drawing state comes from two collaborators set after
 * construction: a data manager (page, photos, bitmaps, tutoring flag) and a handler (paths,
 * paints, page distance, pen). Touches are acted on only when the handler is a
 * WTouchableBoardHandler, and coordinates are passed as fractions of the view size.
 */
package com.wt.tutor.mobile.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.wt.tutor.model.WPhoto;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * 白板：按当前页（每步为白板高的1/4）画出照片、收到的和自己的笔迹、老师的笔；
 * 大白板（WTouchableBoardHandler）在辅导中把手指的移动交给handler
 */
public class WBoardView extends View {

	/**
	 * Both stay null until setManager and setHandler are called, and until then onDraw paints only
	 * the white background.
	 */
	private WBoardDataManager mManager;
	private IWBoardHandler mHandler;
	/**
	 * Previous touch position as fractions of the view size, handed to onTouchMove as the last
	 * point of the segment.
	 */
	private float mLastX, mLastY;

	public WBoardView(Context context) {
		super(context);
	}

	public WBoardView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setManager(WBoardDataManager manager) {
		mManager = manager;
	}

	public void setHandler(IWBoardHandler handler) {
		mHandler = handler;
	}

	/**
	 * Uses postInvalidate rather than invalidate, so callers may request a redraw from a non-UI
	 * thread.
	 */
	public void repaint() {
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.WHITE);
		if (mManager == null || mHandler == null) {
			return;
		}
		float distance = mHandler.getPageDistance();
		int page = mManager.getPage();
		for (WPhoto photo : mManager.getPhotos()) {
			Bitmap bitmap = mManager.getBitmap(photo.getFileName());
			if (bitmap != null) {
				// Photos on earlier pages get a negative top and fall above the visible area. For
				// example, photo page 3, current page 1 and distance 200 give a top of 400.
				float top = (photo.getPage() - page) * distance;
				// A null source rectangle draws the whole bitmap, stretched to the photo's width
				// and height scales times the view size.
				canvas.drawBitmap(bitmap, null, new RectF(0, top, photo.getWidthScale() * getWidth(), top + photo.getHeightScale() * getHeight()), null);
			}
		}
		// Received strokes are drawn first so your own strokes appear on top of them.
		drawPaths(canvas, mHandler.getPathReceiveTreeMap(), mHandler.getNetPaint(), page, distance);
		drawPaths(canvas, mHandler.getPathSelfTreeMap(), mHandler.getSelfPaint(), page, distance);
		if (mHandler.isShowPen()) {
			canvas.drawBitmap(mHandler.getPenBitmap(), mHandler.getPenX(), mHandler.getPenY(), null);
		}
	}

	/**
	 * Each page maps colors to one path per color. The shared paint has its color set before each
	 * path, so the handler's paint is left with the last color drawn.
	 */
	private void drawPaths(Canvas canvas, TreeMap<Integer, HashMap<Integer, Path>> pages, Paint paint, int page, float distance) {
		for (Map.Entry<Integer, HashMap<Integer, Path>> entry : pages.entrySet()) {
			// save and restore keep each page's translation from adding up across pages.
			canvas.save();
			canvas.translate(0, (entry.getKey() - page) * distance);
			for (Map.Entry<Integer, Path> path : entry.getValue().entrySet()) {
				paint.setColor(path.getKey());
				canvas.drawPath(path.getValue(), paint);
			}
			canvas.restore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The zero-size check also prevents the division by width and height below.
		if (!(mHandler instanceof WTouchableBoardHandler) || getWidth() == 0 || getHeight() == 0) {
			return super.onTouchEvent(event);
		}
		// Outside tutoring the gesture is still consumed, but the toast appears only once per
		// touch, on ACTION_DOWN.
		if (!mManager.isInTutor()) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				Toast.makeText(getContext(), "您当前没有权限操作白板", Toast.LENGTH_SHORT).show();
			}
			return true;
		}
		// Normalizing keeps strokes independent of screen size; for example, x 540 on a 1080-wide
		// view gives 0.5.
		float x = event.getX() / getWidth();
		float y = event.getY() / getHeight();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mHandler.onTouchBegin(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			mHandler.onTouchMove(x, y, mLastX, mLastY, true);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mHandler.onTouchEnd(x, y);
			break;
		}
		// Saved after dispatch so the next move receives this event as its previous point.
		mLastX = x;
		mLastY = y;
		return true;
	}
}
