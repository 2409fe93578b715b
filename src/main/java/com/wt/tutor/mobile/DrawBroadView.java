/*
 * Whiteboard view that draws finger strokes into an offscreen bitmap three screen heights tall and
 * also sends them as point lists through IWBroadActivityListener.sendPath. Points are stored as
 * fractions of the view width and of the bitmap height, so another device can scale them to its
 * own size, and drawLine does the reverse for incoming lists. While a finger is down, a runnable
 * on mHandler sends the collected points every 300 ms; touch_up cancels it and sends the rest. A
 * received stroke shows a pen image at its end until the next touch.
 */
package com.wt.tutor.mobile;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.wt.tutor.model.WPath;
import com.wt.tutor.model.WPoint;
import com.wt.tutor.model.WPointList;

/**
 * 白板画布的主类
 * 
 */
public class DrawBroadView extends View {
	public Canvas mCanvas;// 画布
	public Path mPath;// 路径
	private Paint mBitmapPaint;// 画布的画笔
	public Bitmap penBitmap;// 笔头的位图
	Context mContext;
	public Paint mPaint;// 画笔
	public Paint socketPaint;// 接收路径时画笔
	private Bitmap mBitmap;
	private float mX;
	private float mY;
	/**
	 * A move shorter than 4 px on both axes from the last recorded point adds no curve and no point;
	 * mX/mY stay there, so a slow drag of tiny steps still records a point every 4 px.
	 */
	private static final float TOUCH_TOLERANCE = 4;
	public static final int DRAW_PATH = 1;// 画笔显示
	int disWidth, disHeight;
	public int netColor;
	float topX, topY;// 记录笔头的位置
	private IWBroadActivityListener mListener;
	private static final int SEND_DURATION = 300;
	// 笔头位图的宽高
	int penWidth, penHeight;
	private boolean showPen;
	int backBitmapWidth;

	public DrawBroadView(Context c, IWBroadActivityListener listener,
			AttributeSet attrs) {
		super(c, attrs);
		mContext = c;
		mListener = listener;
		SharedPreferences dis = PreferenceManager.getDefaultSharedPreferences(c);//获取SharedPreferences对象
		// If no height was stored, the default 0 makes onSizeChanged and clear ask for a
		// zero-height bitmap, which Bitmap.createBitmap rejects with an exception.
		disHeight = dis.getInt(c.getString(R.string.dis_height), 0);//获取屏幕高度
		mPath = new Path();
		mBitmapPaint = new Paint(Paint.DITHER_FLAG);
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setDither(true);
		mPaint.setColor(Color.BLUE);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeWidth(3);
		socketPaint = new Paint();
		socketPaint.setAntiAlias(true);
		socketPaint.setDither(true);
		socketPaint.setColor(Color.BLUE);
		socketPaint.setStyle(Paint.Style.STROKE);
		socketPaint.setStrokeJoin(Paint.Join.ROUND);
		socketPaint.setStrokeCap(Paint.Cap.ROUND);
		socketPaint.setStrokeWidth(3);
		netColor = WMobileColorTag.BLUE;// 默认笔头颜色为蓝
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inSampleSize = 2;
		penBitmap = BitmapFactory.decodeResource(mContext.getResources(),
				R.drawable.img_black_pen, opt);
		penWidth = penBitmap.getWidth();
		penHeight = penBitmap.getHeight();
	}

	/**
	 * 改变画布的大小，创建一个宽度和当前View一样、高度为屏幕高度三倍的bitmap
	 */
	@Override
	protected void onSizeChanged(int widthNew, int heightNew, int widthOld,
			int heightOld) {
		super.onSizeChanged(widthNew, heightNew, widthOld, heightOld);
		disWidth = widthNew;
		backBitmapWidth = widthNew;
		// Example: a 720 px wide view with a stored height of 1280 gets a 720 x 3840 bitmap;
		// earlier drawing is lost because the old bitmap is replaced.
		mBitmap = Bitmap.createBitmap(widthNew, disHeight * 3,
				Bitmap.Config.ARGB_8888);
		mCanvas = new Canvas(mBitmap);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		//绘制bitmap
		canvas.drawBitmap(mBitmap, 0F, 0F, mBitmapPaint);
		if (showPen) {//如果允许显示画笔
			canvas.drawBitmap(penBitmap, topX, topY, mPaint);//绘制画笔
		}
		canvas.drawPath(mPath, mPaint);//绘制路径
	}

	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		// Any touch hides the pen marker of the last received stroke; returning true keeps the
		// following move and up events coming to this view.
		showPen = false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touch_start(x, y);
			invalidate();
			break;
		case MotionEvent.ACTION_MOVE:
			touch_move(x, y);
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			touch_up(x, y);
			invalidate();
			break;
		}
		return true;
	}

	private void touch_start(float x, float y) {
		mPath.moveTo(x, y);
		WPoint point = new WPoint();
		// Example: with disWidth 720 and disHeight 1280, a touch at (360, 960) is stored as (0.5,
		// 0.25).
		point.setX(x / disWidth);
		point.setY(y / (disHeight * 3));
		list.add(point);
		mX = x;
		mY = y;
		mHandler.postDelayed(sendPointListRunnable, SEND_DURATION);//发送列表任务放进队列
	}

	private void touch_move(float x, float y) {
		float dx = Math.abs(x - mX);
		float dy = Math.abs(y - mY);
		if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
		//如果X轴，Y轴方向的移动的距离足够大
			mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
			WPoint point = new WPoint();
			point.setX(x / disWidth);
			point.setY(y / (disHeight * 3));
			list.add(point);
			mX = x;
			mY = y;
		}
	}

	private void touch_up(float x, float y) {
		mPath.lineTo(x, y);
		mCanvas.drawPath(mPath, mPaint);
		mPath.reset();
		mHandler.removeCallbacks(sendPointListRunnable);
		// Removing the runnable first keeps it from sending these points again. The tail is sent
		// even with one point, which may be only the point carried over from the last timed send.
		if (list.count() > 0) {
			WPath path = new WPath();
			path.setColor(netColor);
			path.setPointList(list);
			mListener.sendPath(path);
			list = new WPointList();
		}
	}
	//重绘白板的方法
	public void clear() {
		mPath.reset();
		//创建一张和白板一样大的位图
		mBitmap = Bitmap
				.createBitmap(backBitmapWidth, disHeight * 3,
						Bitmap.Config.ARGB_8888);
		//用位图创建画布
		mCanvas = new Canvas(mBitmap);
		showPen = false;
		invalidate();
	}
	//回收bitmap占用的内存
	public void gone() {
		// After recycling, onDraw can no longer draw these bitmaps, so this belongs only where the
		// view will not be drawn again.
		if (penBitmap != null && !penBitmap.isRecycled()) {
			penBitmap.recycle();
		}
		if (mBitmap != null && !mBitmap.isRecycled()) {
			mBitmap.recycle();
		}
	}

	/**
	 * Normalized points of the stroke not yet sent. After each send it is replaced by a new list
	 * rather than cleared, so this view adds nothing more to a list already handed to sendPath.
	 */
	WPointList list = new WPointList();//创建坐标点列表

	//发送坐标点的实现方法
	protected Runnable sendPointListRunnable = new Runnable() {
		@Override
		public void run() {
			//当保存坐标集合的列表大于1时
			if (list.count() > 1) {
				WPath path = new WPath();//创建路径
				path.setColor(netColor);//设置网络路径颜色
				path.setPointList(list);//设置网络路径坐标集合
				mListener.sendPath(path);//发送路径
				WPoint prevLastPoint = list.get(list.count() - 1);
				list = new WPointList();
				list.add(prevLastPoint);
			}
			// 放回同一个Handler，抬起时才能被移除
			mHandler.postDelayed(this, SEND_DURATION);
		}
	};
	//画线
	public void drawLine(WPointList list, int receiveColor) {
		mHandler.post(new DrawLineThread(list, receiveColor));//画线交给界面线程，与触摸、清屏同一线程
	}
	//画线的任务（在界面线程执行）
	class DrawLineThread extends Thread {
		//后台界面发过来的颜色
		int receiveColor;
		WPointList list;

		public DrawLineThread(WPointList list, int receiveColor) {
			this.receiveColor = receiveColor;
			this.list = list;
		}

		@Override
		public void run() {
			// Although this extends Thread, drawLine only posts it to mHandler, so run executes on
			// the handler's looper. super.run() does nothing here because no target Runnable was
			// given.
			super.run();
			try {
				Path socketPath = new Path();//设置路径
				WPoint startPoint, endPoint, beforPoint;//起点，当前点和前一点
				startPoint = list.get(0);//起点
				endPoint = list.get(list.count() - 1);//最后一点
				//将起点和最后一点的相对坐标乘上屏幕的宽度和高度，转换为手机的坐标点
				float eStartX = startPoint.getX() * disWidth;
				float eStartY = startPoint.getY() * disHeight * 3;
				float eEndX = endPoint.getX() * disWidth;
				float eEndY = endPoint.getY() * disHeight * 3;
				//起点设置为路径的起点
				socketPath.moveTo(eStartX, eStartY);
				for (int i = 1; i < list.count(); i++) {
					endPoint = list.get(i);
					beforPoint = list.get(i - 1);
					//分别乘上屏幕的宽度和高度转换为手机的坐标点
					eStartX = beforPoint.getX() * disWidth;
					eStartY = beforPoint.getY() * disHeight * 3;
					eEndX = endPoint.getX() * disWidth;
					eEndY = endPoint.getY() * disHeight * 3;
					// Each received point is joined the way touch_move joins them, with the
					// previous point as control and their midpoint as end, after scaling back by
					// disWidth and three times disHeight.
					socketPath.quadTo(eStartX, eStartY, (eEndX + eStartX) / 2,
							(eEndY + eStartY) / 2);
				}
				// A color tag matching none of the three keeps whatever color socketPaint had from
				// the previous stroke.
				if (receiveColor == WMobileColorTag.BLACK) {
					socketPaint.setColor(Color.BLACK);// 设置画笔在颜色为黑色
				} else if (receiveColor == WMobileColorTag.RED) {
					socketPaint.setColor(Color.RED);// 否则设置画笔在颜色为红色
				} else if (receiveColor == WMobileColorTag.BLUE) {
					socketPaint.setColor(Color.BLUE);// 否则设置画笔在颜色为蓝色
				}
				socketPath.lineTo(eEndX, eEndY);
				mCanvas.drawPath(socketPath, socketPaint);// 在画布上绘制路径
				showPen = true;
				// The pen image is centered horizontally on the stroke's end, with its bottom edge
				// at that point; with a 40 x 60 pen and an end at (360, 960) it is drawn at (340,
				// 900).
				topX = eEndX - 0.5f * penWidth;
				topY = eEndY - penHeight;
				mHandler.obtainMessage(DRAW_PATH).sendToTarget();
				socketPath.reset();// 路径复位
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Created while the view is constructed, so it runs on the looper of the thread that built the
	 * view; DRAW_PATH only requests a redraw.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case DRAW_PATH:// 重绘画布
				invalidate();
				break;
			default:
				break;
			}
		}
	};
}
