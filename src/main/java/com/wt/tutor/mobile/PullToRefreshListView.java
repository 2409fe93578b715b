/*
 * Gives this package a pull-to-refresh list by subclassing core WServicePullToRefreshListView with
 * its two constructors only.
 */
package com.wt.tutor.mobile;

import android.content.Context;
import android.util.AttributeSet;

import com.wt.tutor.mobile.core.WServicePullToRefreshListView;

/**
 * 下拉刷新列表（与 core.WServicePullToRefreshListView 同一实现）
 */
public class PullToRefreshListView extends WServicePullToRefreshListView {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
