/*
 * Turns received drawing shapes and local touch input into Android Paths kept per page and per
 * colour, and asks the bound board view to repaint. Coordinates arrive as fractions and are
 * multiplied by the view's measured width and height, which reset captures on the first global
 * layout; until then both stay zero. Received shapes go into the receive map and touch strokes
 * into the self map, each a TreeMap from page to a HashMap from colour to one Path that later
 * shapes keep appending to. The view reads these maps, the paints and the pen bitmap position
 * through the getters when it draws.
 */
package com.wt.tutor.mobile.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.view.ViewTreeObserver;

import com.ed.peiducanvas.R;
import com.wt.tutor.model.WEclipse;
import com.wt.tutor.model.WLine;
import com.wt.tutor.model.WPath;
import com.wt.tutor.model.WPoint;
import com.wt.tutor.model.WPointList;
import com.wt.tutor.model.WRect;
import com.wt.tutor.model.WTriangle;

import java.util.HashMap;
import java.util.TreeMap;

import org.prilarex.mobile.ui.util.VWidgetUtil;
import org.prilarex.utils.threading.VRunLoop;

public class WBoardHandler implements IWBoardHandler {

	/**
	 * Pen type codes that getPenBitmap maps to a bitmap; the default 0 is blue.
	 */
	private static final int RED_TYPE = 1;
	private static final int BLACK_TYPE = 2;
	private static final int BLUE_TYPE = 0;
	private int mDrawPenType = 0;
	private Paint mNetPaint;
	private Bitmap mRedBitmap, mBlackBitmap, mBlueBitmap;
	private WBoardDataManager mManager;
	/**
	 * Measured view size in pixels; every fractional coordinate is scaled by these, so shapes
	 * received before the first layout collapse to the origin.
	 */
	public float mDisWidth, mDisHeight;
    /**
     * Path of the touch stroke in progress, set by onTouchBegin and cleared by onTouchEnd, so
     * moves outside a begin/end pair draw nothing.
     */
    private Path mCurPath;
    private static final int STROKE_WIDTH = 2;
    /**
     * Top-left position for drawing the pen bitmap, placed so the bitmap's bottom-left corner sits
     * on the end of the last received stroke.
     */
    private float mPenY, mPenX;
    private boolean mPenShow;
    private WBoardView mView;
    private Paint mSelfPaint;
    /**
     * A quarter of the view height, set on first layout.
     */
    private float mPageDistance;
    private int mPenWidth, mPenHeight;
    private IWBoardHandlerListener mListener;

	/**
	 * Page number to colour to Path; one Path per pair collects every shape of that colour on that
	 * page.
	 */
	private TreeMap<Integer, HashMap<Integer, Path>> mPathReceiveTreeMap;
	private TreeMap<Integer, HashMap<Integer, Path>> mPathSelfTreeMap;
	private VRunLoop mRunLoop;
	private IWShowPageCountListener mShowPageCountListener;

    public WBoardHandler(WBoardView view, WBoardDataManager broadDataManager){
		mManager = broadDataManager;
		// Must run before the bitmaps are decoded because it sets mView, and mManager must already
		// be set since reset hands it to the view.
		reset(view);
		mBlueBitmap = BitmapFactory.decodeResource(mView.getResources(), R.drawable.img_bule_pen);
		mRedBitmap = BitmapFactory.decodeResource(mView.getResources(), R.drawable.img_red_pen);
		mBlackBitmap = BitmapFactory.decodeResource(mView.getResources(), R.drawable.img_black_pen);
		
		// The blue bitmap's size is used for every pen colour.
		mPenWidth = mBlueBitmap.getWidth();
		mPenHeight = mBlueBitmap.getHeight();

		// Both paints are configured the same way, with a round stroke of 2 dp converted to pixels
		// for the current screen density.
		mNetPaint = new Paint();
		mNetPaint.setAntiAlias(true);
		mNetPaint.setDither(true);
		mNetPaint.setStyle(Paint.Style.STROKE);
		mNetPaint.setStrokeJoin(Paint.Join.ROUND);
		mNetPaint.setStrokeCap(Paint.Cap.ROUND);
		mNetPaint.setStrokeWidth(VWidgetUtil.dip2px(mView.getContext(), STROKE_WIDTH));
		
		mSelfPaint = new Paint();
		mSelfPaint.setAntiAlias(true);
		mSelfPaint.setDither(true);
		mSelfPaint.setStyle(Paint.Style.STROKE);
		mSelfPaint.setStrokeJoin(Paint.Join.ROUND);
		mSelfPaint.setStrokeCap(Paint.Cap.ROUND);
		mSelfPaint.setStrokeWidth(VWidgetUtil.dip2px(mView.getContext(), STROKE_WIDTH));
		
		mPathReceiveTreeMap = new TreeMap<Integer, HashMap<Integer, Path>>();
		mPathSelfTreeMap = new TreeMap<Integer, HashMap<Integer, Path>>();
	}

	@Override
	public float getDisWidth() {
		return mDisWidth;
	}

	@Override
	public float getDisHeight() {
		return mDisHeight;
	}

	@Override
	public void paint() {
		mView.repaint();
	}

	public WBoardDataManager getBroadDataManager() {
		return mManager;
	}

	@Override
	public void setListener(IWBoardHandlerListener listener) {
		mListener = listener;
	}

	/**
	 * Black and red select matching pen bitmaps; any other colour selects blue.
	 */
	@Override
	public void receiveStroke(WPath stroke, boolean paint) {
		WPointList pointList = stroke.getPointList();
		int color = stroke.getColor();
		if (color == Color.BLACK) {
			mDrawPenType = BLACK_TYPE;
		} else if (color == Color.RED) {
			mDrawPenType = RED_TYPE;
		} else {
			mDrawPenType = BLUE_TYPE;
		}
		int page = stroke.getPage();
        // Points are smoothed with quadratic curves: each previous point is the control and the
        // midpoint to the current point is the end. Example with view 1000x500 and points
        // (0.1,0.2),(0.3,0.4): moveTo(100,100), quadTo(100,100,200,150), then lineTo(300,200)
        // reaches the last point.
        Path path = getReceivePath(page, color);
        WPoint bp = pointList.get(0);
        WPoint ep = pointList.get(pointList.getCount() - 1);
        float bx = bp.getXValue() * mDisWidth;
        float by = bp.getYValue() * mDisHeight;
        float ex = ep.getXValue() * mDisWidth;
        float ey = ep.getYValue() * mDisHeight;
        path.moveTo(bx, by);
        for (int i = 1; i < pointList.getCount(); i ++) {
        	WPoint cp = pointList.get(i);
        	WPoint lp = pointList.get(i - 1);
        	float lx = lp.getXValue() * mDisWidth;
        	float ly = lp.getYValue() * mDisHeight;
        	float cx = cp.getXValue() * mDisWidth;
        	float cy = cp.getYValue() * mDisHeight;
        	path.quadTo(lx, ly, (lx + cx) / 2, (ly + cy) / 2);
        }
        path.lineTo(ex, ey);
        mPenX = ex;
        mPenY = ey - mPenHeight;
        // The pen icon stays visible until the stroke marked last arrives.
        mPenShow = !stroke.getIsLast();
        // The paint flag lets callers append several shapes and repaint only once.
        if (paint) {
        	paint();
        }
	}

	@Override
	public void receiveLine(WLine line, boolean paint) {
		int page = line.getPage();
		int color = line.getColor();
		Path path = getReceivePath(page, color);
		float sx = line.getStartPoint().getXValue() * mDisWidth;
		float sy = line.getStartPoint().getYValue() * mDisHeight;
		float ex = line.getEndPoint().getXValue() * mDisWidth;
		float ey = line.getEndPoint().getYValue() * mDisHeight;
		path.moveTo(sx, sy);
		path.lineTo(ex, ey);
		if (paint) {
			paint();
		}
	}

	@Override
	public void receiveEclipse(WEclipse eclipse, boolean paint) {
		int page = eclipse.getPage();
		int color = eclipse.getColor();
		Path path = getReceivePath(page, color);
		float sx = eclipse.getStartPoint().getXValue() * mDisWidth;
		float sy = eclipse.getStartPoint().getYValue() * mDisHeight;
		float ex = eclipse.getEndPoint().getXValue() * mDisWidth;
		float ey = eclipse.getEndPoint().getYValue() * mDisHeight;
		// Start and end points are opposite corners of the oval's bounding box.
		RectF rectf = new RectF(sx, sy, ex, ey);
		path.addOval(rectf, Path.Direction.CW);
		if (paint) {
			paint();
		}
	}

	@Override
	public void receiveRect(WRect rect, boolean paint) {
		int page = rect.getPage();
		int color = rect.getColor();
		Path path = getReceivePath(page, color);
		float sx = rect.getStartPoint().getXValue() * mDisWidth;
		float sy = rect.getStartPoint().getYValue() * mDisHeight;
		float ex = rect.getEndPoint().getXValue() * mDisWidth;
		float ey = rect.getEndPoint().getYValue() * mDisHeight;
		// Builds an axis-aligned rectangle from two opposite corners, closed back to the start.
		path.moveTo(sx, sy);
		path.lineTo(ex, sy);
		path.lineTo(ex, ey);
		path.lineTo(sx, ey);
		path.close();
		if (paint) {
			paint();
		}
	}

	@Override
	public void receiveTriangle(WTriangle triangle, boolean paint) {
		int page = triangle.getPage();
		int color = triangle.getColor();
		Path path = getReceivePath(page, color);
		float sx = triangle.getStartPoint().getXValue() * mDisWidth;
		float sy = triangle.getStartPoint().getYValue() * mDisHeight;
		float mx = triangle.getMiddlePoint().getXValue() * mDisWidth;
		float my = triangle.getMiddlePoint().getYValue() * mDisHeight;
		float ex = triangle.getEndPoint().getXValue() * mDisWidth;
		float ey = triangle.getEndPoint().getYValue() * mDisHeight;
		// Joins the three vertices and closes the outline.
		path.moveTo(sx, sy);
		path.lineTo(mx, my);
		path.lineTo(ex, ey);
		path.close();
		if (paint) {
			paint();
		}
	}

	@Override
	public void receiveClearAll() {
		// Drops every page of both received and touch paths.
		mPathSelfTreeMap.clear();
		mPathReceiveTreeMap.clear();
		paint();
	}

	@Override
	public void receiveClear() {
		// Does the same as receiveClearAll.
		mPathSelfTreeMap.clear();
		mPathReceiveTreeMap.clear();
		paint();
	}

	@Override
	public void receivePhoto() {
		// Adds no path; only triggers a repaint.
		paint();
	}

	@Override
	public float getPageDistance() {
		return mPageDistance;
	}

	@Override
	public TreeMap<Integer, HashMap<Integer, Path>> getPathSelfTreeMap() {
		// Returns the handler's own map, so changes made by the caller affect what is drawn.
		return mPathSelfTreeMap;
	}

	@Override
	public TreeMap<Integer, HashMap<Integer, Path>> getPathReceiveTreeMap() {
		return mPathReceiveTreeMap;
	}

	@Override
	public Paint getSelfPaint() {
		return mSelfPaint;
	}

	@Override
	public Paint getNetPaint() {
		return mNetPaint;
	}

	@Override
	public Bitmap getPenBitmap() {
		// Follows the colour of the last received stroke, not the local pen colour.
		if (mDrawPenType == RED_TYPE) {
			return mRedBitmap;
		} else if (mDrawPenType == BLACK_TYPE) {
			return mBlackBitmap;
		} else {
			return mBlueBitmap;
		}
	}

	@Override
	public float getPenX() {
		return mPenX;
	}

	@Override
	public float getPenY() {
		return mPenY;
	}

	@Override
	public boolean isShowPen() {
		return mPenShow;
	}

	/**
	 * Creates the page map and the Path on first use; later calls with the same page and colour
	 * return the same Path, so shapes accumulate in it.
	 */
	public Path getReceivePath(int page, int color) {
		HashMap<Integer, Path> map = mPathReceiveTreeMap.get(page);
		if (map == null) {
			map = new HashMap<Integer, Path>();
			mPathReceiveTreeMap.put(page, map);
		}
		Path path = map.get(color);
		if (path == null) {
			path = new Path();
			map.put(color, path);
		}
		return path;
	}

	public Path getSelfPath(int page, int color) {
		HashMap<Integer, Path> map = mPathSelfTreeMap.get(page);
		if (map == null) {
			map = new HashMap<Integer, Path>();
			mPathSelfTreeMap.put(page, map);
		}
		Path path = map.get(color);
		if (path == null) {
			path = new Path();
			map.put(color, path);
		}
		return path;
	}

	@Override
	public void showPageCount(int count) {
		// Forwards to the listener given to setShowCountListener.
		mShowPageCountListener.showCount(count);
	}

	@Override
	public void setShowCountListener(IWShowPageCountListener listener) {
		mShowPageCountListener = listener;
	}

	@Override
	public void onTouchBegin(float posX, float posY) {
		// Touch strokes go to the manager's current page and the local colour; moveTo starts a new
		// subpath inside the shared Path.
		mCurPath = getSelfPath(mManager.getPage(), mManager.getSelfColor());
		if (mCurPath != null) {
			mCurPath.moveTo(
					posX * mDisWidth,
					posY * mDisHeight);
            paint();
		}
	}

	@Override
	public void onTouchMove(float posX, float posY, float lastPosX, float lastPosY, boolean paint) {
		float lx = lastPosX * mDisWidth;
		float ly = lastPosY * mDisHeight;
		if (mCurPath != null) {
			float x = posX * mDisWidth;
			float y = posY * mDisHeight;
			// Same midpoint smoothing as received strokes, with the previous touch point as
			// control.
			mCurPath.quadTo(lx, ly, ((x + lx) / 2), ((y + ly) / 2));
			if (paint) {
				paint();
			}
		}
	}

	@Override
	public void onTouchEnd(float posX, float posY) {
		if (mCurPath != null) {
			// Finishes at the lift point and forgets the path so later moves are ignored.
			mCurPath.lineTo(posX * mDisWidth, posY * mDisHeight);
            paint();
            mCurPath = null;
		}
	}

	@Override
	public void reset(WBoardView view) {
		// Binds the view to the manager and to this handler before waiting for layout.
		mView = view;
		mView.setManager(mManager);
		mView.setHandler(this);
		ViewTreeObserver observer = mView.getViewTreeObserver();
		if (observer != null) {
			observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@SuppressWarnings("deprecation")
				@Override
				public void onGlobalLayout() {
					// The listener removes itself so it runs once; Jelly Bean and later use the
					// new method name, older versions the deprecated one.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {  
			            mView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			        } else {  
			        	mView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			        }
					// Sizes are only known after layout; these feed every coordinate scaling
					// above.
					mDisWidth = mView.getWidth();
					mDisHeight = mView.getHeight();
					mPageDistance = mDisHeight / 4;
					paint();
					// The creation listener is told once and then dropped.
					if (mListener != null) {
						mListener.onCreateSucceed();
						mListener = null;
					}
				}
			});
		}
		// Each reset starts a new run loop, which stop() later stops.
		mRunLoop = new VRunLoop();
		mRunLoop.start();
	}

	@Override
	public void stop() {
		mRunLoop.stop();
	}
}
