package com.wt.tutor.mobile;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新列表：列表在顶部时下拉超过头部高度，松开即刷新
 */
public class PullToRefreshListView extends ListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	private static final int PULL_DISTANCE = 120;
	private final TextView mHeadView;
	private OnRefreshListener mRefreshListener;
	private boolean mEnabled = true;
	private boolean mRefreshing;
	private float mStartY = -1;

	public PullToRefreshListView(Context context) {
		this(context, null);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHeadView = new TextView(context);
		mHeadView.setGravity(Gravity.CENTER);
		mHeadView.setPadding(0, 0, 0, 0);
		addHeaderView(mHeadView, null, false);
	}

	public void setonRefreshListener(OnRefreshListener listener) {
		mRefreshListener = listener;
	}

	public void setonRefreshListener(boolean enabled) {
		mEnabled = enabled;
	}

	public void onRefreshComplete() {
		mRefreshing = false;
		mHeadView.setText("");
		mHeadView.setPadding(0, 0, 0, 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mEnabled && !mRefreshing && mRefreshListener != null) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mStartY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
				break;
			case MotionEvent.ACTION_MOVE:
				if (mStartY >= 0 && ev.getY() > mStartY) {
					int pulled = (int) (ev.getY() - mStartY) / 2;
					mHeadView.setPadding(0, pulled, 0, 0);
					mHeadView.setText(pulled * 2 > PULL_DISTANCE ? "松开刷新" : "下拉刷新");
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (mStartY >= 0 && ev.getY() - mStartY > PULL_DISTANCE) {
					mRefreshing = true;
					mHeadView.setText("正在刷新...");
					mStartY = -1;
					mRefreshListener.onRefresh();
				} else {
					onRefreshComplete();
				}
				mStartY = -1;
				break;
			}
		}
		return super.onTouchEvent(ev);
	}
}
