/*
 * Adds a centered, clickable service entry to the header built by the pull-to-refresh list, and
 * forwards clicks to a listener when one is set.
 */
package com.wt.tutor.mobile.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * 教室列表：表头另有“在线客服”一项，点击后由onGetServiceRoomListener取客服教室列表
 */
public class WPullToRefreshListView extends WServicePullToRefreshListView {

	private onGetServiceRoomListener mServiceRoomListener;

	public WPullToRefreshListView(Context context) {
		super(context);
		init(context);
	}

	public WPullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Runs after the superclass constructor, so mHeadView already exists. The superclass hides its
	 * header with a negative top padding equal to the tips row height only, so this entry,
	 * appended below the tips, stays visible.
	 */
	private void init(Context context) {
		TextView service = new TextView(context);
		service.setGravity(Gravity.CENTER);
		service.setPadding(16, 24, 16, 24);
		service.setText("在线客服");
		service.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicks before a listener is set do nothing.
				if (mServiceRoomListener != null) {
					mServiceRoomListener.getRoomList();
				}
			}
		});
		mHeadView.addView(service);
	}

	public void setIGetServiceRoomListener(onGetServiceRoomListener listener) {
		mServiceRoomListener = listener;
	}

	public interface onGetServiceRoomListener {
		public void getRoomList();
	}

}
