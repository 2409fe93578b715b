package com.wt.tutor.mobile;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 服务列表的下拉刷新列表（同 PullToRefreshListView）
 */
public class WServicePullToRefreshListView extends PullToRefreshListView {

	public WServicePullToRefreshListView(Context context) {
		super(context);
	}

	public WServicePullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
