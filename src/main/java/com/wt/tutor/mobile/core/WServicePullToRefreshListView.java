/*
 * A ListView whose header holds a small spinner and tip text, which the user drags down from the
 * top to request a refresh. onTouchEvent turns drag distance into one of four states, and
 * changeState updates the text, the spinner and the header padding. Releasing past the threshold
 * calls onRefresh once, and the caller must then call onRefreshComplete to return to DONE, since
 * dragging is ignored while refreshing. The ListView's own touch handling always runs afterwards.
 */
package com.wt.tutor.mobile.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉刷新列表：首行可见时下拉超过表头高度后松开，调用OnRefreshListener.onRefresh()
 */
public class WServicePullToRefreshListView extends ListView {

	/**
	 * While the state is REFRESHING, drag handling is skipped until onRefreshComplete resets it to
	 * DONE.
	 */
	private static final int DONE = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 2;
	private static final int REFRESHING = 3;
	/**
	 * Finger movement is divided by this, so the header moves half as far as the finger.
	 */
	private static final int RATIO = 2;

	/**
	 * Protected so subclasses can append their own views to the header.
	 */
	protected LinearLayout mHeadView;
	private TextView mTipsTextView;
	private ProgressBar mProgressBar;
	/**
	 * Height of the tips row alone. It serves both as the offset that hides the header and as the
	 * release threshold.
	 */
	private int mHeadHeight;
	private int mState = DONE;
	/**
	 * A value of -1 means no drag origin has been recorded.
	 */
	private float mStartY = -1;
	private boolean mRefreshable = true;
	private OnRefreshListener mRefreshListener;

	public WServicePullToRefreshListView(Context context) {
		super(context);
		init(context);
	}

	public WServicePullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mHeadView = new LinearLayout(context);
		mHeadView.setOrientation(LinearLayout.VERTICAL);
		mHeadView.setGravity(Gravity.CENTER);
		LinearLayout tips = new LinearLayout(context);
		tips.setGravity(Gravity.CENTER);
		mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mProgressBar.setVisibility(View.GONE);
		tips.addView(mProgressBar);
		mTipsTextView = new TextView(context);
		mTipsTextView.setPadding(16, 24, 16, 24);
		mTipsTextView.setText("下拉刷新");
		tips.addView(mTipsTextView);
		mHeadView.addView(tips);
		// Measured with unspecified specs because the view has not been laid out yet, and an
		// unmeasured height would read as 0.
		mHeadView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		mHeadHeight = tips.getMeasuredHeight();
		// A negative top padding pushes the tips row above the list's top edge.
		setHeadPadding(-mHeadHeight);
		// Added as a non-selectable header with no data.
		addHeaderView(mHeadView, null, false);
	}

	public void setonRefreshListener(OnRefreshListener refreshListener) {
		mRefreshListener = refreshListener;
	}

	/**
	 * Despite the name, this overload only turns dragging on or off.
	 */
	public void setonRefreshListener(boolean refreshable) {
		mRefreshable = refreshable;
	}

	public void onRefreshComplete() {
		changeState(DONE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mRefreshable && mRefreshListener != null && mState != REFRESHING) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Only a press made while the first row is visible starts a drag.
				mStartY = getFirstVisiblePosition() == 0 ? event.getY() : -1;
				break;
			case MotionEvent.ACTION_MOVE:
				// If the list was scrolled when the press began, the origin is taken at the first
				// move where the top row becomes visible.
				if (mStartY < 0 && getFirstVisiblePosition() == 0) {
					mStartY = event.getY();
				}
				if (mStartY >= 0) {
					// For example, with a 60px header, a 150px finger move gives 75, which is at
					// least 60, so the state becomes RELEASE_TO_REFRESH and the padding becomes
					// 15.
					int distance = (int) ((event.getY() - mStartY) / RATIO);
					if (distance > 0) {
						changeState(distance >= mHeadHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
						setHeadPadding(distance - mHeadHeight);
					} else if (mState != DONE) {
						changeState(DONE);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mStartY = -1;
				// Releasing past the threshold triggers a refresh, while releasing short of it
				// just collapses the header.
				if (mState == RELEASE_TO_REFRESH) {
					changeState(REFRESHING);
					mRefreshListener.onRefresh();
				} else if (mState == PULL_TO_REFRESH) {
					changeState(DONE);
				}
				break;
			}
		}
		return super.onTouchEvent(event);
	}

	private void changeState(int state) {
		mState = state;
		mProgressBar.setVisibility(state == REFRESHING ? View.VISIBLE : View.GONE);
		if (state == PULL_TO_REFRESH) {
			mTipsTextView.setText("下拉刷新");
		} else if (state == RELEASE_TO_REFRESH) {
			mTipsTextView.setText("松开刷新");
		} else if (state == REFRESHING) {
			mTipsTextView.setText("正在刷新...");
			// A padding of 0 keeps the whole tips row visible while refreshing.
			setHeadPadding(0);
		} else {
			mTipsTextView.setText("下拉刷新");
			setHeadPadding(-mHeadHeight);
		}
	}

	private void setHeadPadding(int top) {
		mHeadView.setPadding(0, top, 0, 0);
	}

	public interface OnRefreshListener {
		public void onRefresh();
	}

}
