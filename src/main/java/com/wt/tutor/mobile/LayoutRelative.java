/*
 * Container that takes a horizontal drag away from its children. A GestureDetector watches every
 * touch in onInterceptTouchEvent. Once a scroll is more horizontal than vertical, the gesture is
 * claimed and reported through OnScrollListener.doOnScroll. doOnRelease is called when the finger
 * lifts or the gesture is cancelled.
 */
package com.wt.tutor.mobile;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 侧滑菜单的容器：横向拖动交给OnScrollListener，抬手时doOnRelease()
 */
public class LayoutRelative extends RelativeLayout {

	private GestureDetector mGestureDetector;
	private OnScrollListener mOnScrollListener;
	private boolean mScrolling;

	public LayoutRelative(Context context) {
		super(context);
		init(context);
	}

	public LayoutRelative(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// Direction is judged only until the gesture is first claimed; after that,
				// vertical movement is reported too. Example: distanceX 3 with distanceY 5 is
				// ignored, and 5 with 3 claims the gesture.
				if (!mScrolling && Math.abs(distanceX) <= Math.abs(distanceY)) {
					return false;
				}
				mScrolling = true;
				if (mOnScrollListener != null) {
					mOnScrollListener.doOnScroll(e1, e2, distanceX, distanceY);
				}
				return true;
			}
		});
		// With long press on, holding still would trigger a long press, and the detector would
		// then stop reporting scrolls for that gesture.
		mGestureDetector.setIsLongpressEnabled(false);
	}

	public void setOnScrollListener(OnScrollListener listener) {
		mOnScrollListener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Each new gesture starts unclaimed.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mScrolling = false;
		}
		mGestureDetector.onTouchEvent(ev);
		// Returning true takes the rest of the gesture from the child; later events then arrive in
		// onTouchEvent.
		return mScrolling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mGestureDetector.onTouchEvent(event);
		int action = event.getAction();
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mScrolling) {
			mScrolling = false;
			if (mOnScrollListener != null) {
				mOnScrollListener.doOnRelease();
			}
		}
		return true;
	}

	public interface OnScrollListener {
		void doOnScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

		void doOnRelease();
	}
}
