/*
 * Drives paged loading for a ListView. When the last row comes into view and hasMore is true,
 * onScroll calls onLoadMore once and shows a non-selectable footer. The footer stays until the
 * owner calls stopLoad. Only the move into the bottom fires, so resting at the bottom does not
 * repeat the request.
 */
package com.wt.tutor.core;

import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 滚到最后一行时加载下一页，加载中在列表底部显示提示，stopLoad()后可再加载
 */
public class WListScrollListener implements AbsListView.OnScrollListener {

	private ListView mListView;
	private IWOnLoadMoreListener mLoadMoreListener;
	private TextView mFooterView;
	private boolean mLoading;
	private boolean mAtBottom;

	public WListScrollListener(ListView listView, IWOnLoadMoreListener loadMoreListener) {
		mListView = listView;
		mLoadMoreListener = loadMoreListener;
		mFooterView = new TextView(listView.getContext());
		mFooterView.setGravity(Gravity.CENTER);
		mFooterView.setPadding(16, 24, 16, 24);
		mFooterView.setText("正在加载...");
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Does nothing while a load is pending, or when the list holds only header views, so an
		// empty list never asks for more.
		if (mLoading || visibleItemCount == 0 || totalItemCount <= mListView.getHeaderViewsCount()) {
			return;
		}
		boolean atBottom = firstVisibleItem + visibleItemCount >= totalItemCount;
		// Fires only on the edge into the bottom. stopLoad clears mAtBottom, so the next scroll
		// that finds the list at the bottom can fire again.
		boolean reached = atBottom && !mAtBottom;
		mAtBottom = atBottom;
		if (reached && mLoadMoreListener.hasMore()) {
			mLoading = true;
			mListView.addFooterView(mFooterView, null, false);
			mLoadMoreListener.onLoadMore();
		}
	}

	public void stopLoad() {
		if (mLoading) {
			mListView.removeFooterView(mFooterView);
			mLoading = false;
		}
		mAtBottom = false;
	}

	public interface IWOnLoadMoreListener {
		public void onLoadMore();

		public boolean hasMore();
	}

}
