/*
 * Base for a question list whose data and requests live in a subclass. The VAdapter reads
 * getQuestionListCount and the per-position getters, while getQuestionList, loadMoreQuestion and
 * onRefreshQuestionList start loads. The subclass then reports back through the public success and
 * failure methods. Those methods recompute mHasMoreQuestion, redraw the list and end the refresh
 * or load-more state. Long presses reach onItemLongClickListener as data indexes.
 */
package com.wt.tutor.ui.display.activities;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.wt.tutor.R;
import com.wt.tutor.configs.WNetworkConfig;
import com.wt.tutor.core.WListScrollListener;
import com.wt.tutor.mobile.core.WServicePullToRefreshListView;
import com.wt.tutor.model.WStudentQuestion;

import org.prilarex.mobile.ui.AVAdapterItem;
import org.prilarex.mobile.ui.AVVirtualActivity;
import org.prilarex.mobile.ui.adapter.VAdapter;
import org.prilarex.mobile.ui.delegate.IVAdapterDelegate;

/**
 * 问题笔记：下拉刷新、滚到底加载更多（每页20条），长按删除
 */
public abstract class AWQuestionNoteListActivity extends AVVirtualActivity implements IVAdapterDelegate,
		WListScrollListener.IWOnLoadMoreListener, WServicePullToRefreshListView.OnRefreshListener {

	private WServicePullToRefreshListView mListQuestion;
	private TextView mTxtNoQuestion;
	private WListScrollListener mWListScrollListener;
	/**
	 * Starts true so the first scroll to the bottom may load; after that it is recomputed from
	 * page sizes of 20.
	 */
	private boolean mHasMoreQuestion = true;
	/**
	 * The item count captured just before a load-more request, so loadMoreSuccess can tell how
	 * many rows the page added.
	 */
	private int mCountBeforeLoad;

	@Override
	protected void onLoadingView() {
		setContentView(R.layout.question_note);
	}

	@Override
	protected void onLoadedView() {
		mListQuestion = (WServicePullToRefreshListView) findViewById(R.id.list_question);
		mTxtNoQuestion = (TextView) findViewById(R.id.txt_no_question);
		mListQuestion.setAdapter(new VAdapter(this, mListQuestion));
		mListQuestion.setonRefreshListener(this);
		mWListScrollListener = new WListScrollListener(mListQuestion, this) {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
				// Passes true only while one of the first four rows is the first visible row, so
				// pull-to-refresh is tied to being near the top.
				mListQuestion.setonRefreshListener(firstVisibleItem < 4);
			}
		};
		mListQuestion.setOnScrollListener(mWListScrollListener);
		mListQuestion.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Header rows take the first adapter positions, so they are subtracted to get an
				// index into the subclass's data; with one header, list position 1 becomes index
				// 0.
				onItemLongClickListener(position - mListQuestion.getHeaderViewsCount());
				return true;
			}
		});
		getQuestionList();
	}

	@Override
	public AVAdapterItem createAdapterItem(View adapterView, int layoutResId, int itemType) {
		return new QuestionItem();
	}

	@Override
	public int getAdapterItemCount(View adapterView) {
		return getQuestionListCount();
	}

	private class QuestionItem extends AVAdapterItem {
		private TextView mTxtTeacher, mTxtDate;
		private ImageView mImgThumbnail;

		@Override
		public void onCreate() {
			setContentView(R.layout.question_note_item);
			mTxtTeacher = (TextView) findViewById(R.id.txt_teacher_name);
			mTxtDate = (TextView) findViewById(R.id.txt_date);
			mImgThumbnail = (ImageView) findViewById(R.id.img_thumbnail);
		}

		@Override
		public void update(int position) {
			mTxtTeacher.setText(getTeacherName(position));
			mTxtDate.setText(getQuestionDate(position));
			if (hasThumbnail(position)) {
				String url = getThumbnail(position);
				mImgThumbnail.setVisibility(View.VISIBLE);
				// Values starting with "http" are used as they are; any other value is treated as
				// a path and prefixed with WNetworkConfig.PHOTO_ADDRESS.
				BitmapUtils.create(getContext()).display(mImgThumbnail,
						url.startsWith("http") ? url : WNetworkConfig.PHOTO_ADDRESS + url, null, null);
			} else {
				mImgThumbnail.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * The casts require the list to have wrapped the adapter in a HeaderViewListAdapter, as
	 * ListView does once header or footer views exist, and the wrapped VAdapter to be a
	 * BaseAdapter. The empty-state text shows only when the count is zero.
	 */
	private void updateList() {
		((BaseAdapter) ((HeaderViewListAdapter) mListQuestion.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
		mTxtNoQuestion.setVisibility(getQuestionListCount() == 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onLoadMore() {
		// Must be taken before loadMoreQuestion, because a subclass may call loadMoreSuccess from
		// inside it.
		mCountBeforeLoad = getQuestionListCount();
		loadMoreQuestion();
	}

	@Override
	public boolean hasMore() {
		// Besides answering, it shows a no-more toast each time it is asked after a short page.
		if (!mHasMoreQuestion) {
			showToast(getString(R.string.txt_my_teacher_list_no_more));
		}
		return mHasMoreQuestion;
	}

	@Override
	public void onRefresh() {
		onRefreshQuestionList(false);
	}

	public void getQuestionListSuccess() {
		// A first page with fewer than 20 items means there is nothing more; with exactly 20, one
		// more load is still tried.
		mHasMoreQuestion = getQuestionListCount() >= 20;
		updateList();
	}

	public void loadMoreSuccess() {
		// Counts only the rows the page added: 20 before and 35 after gives 15, which is below 20,
		// so loading stops.
		mHasMoreQuestion = getQuestionListCount() - mCountBeforeLoad >= 20;
		updateList();
		mWListScrollListener.stopLoad();
	}

	public void loadMoreFailure() {
		// Leaves mHasMoreQuestion unchanged, so a later scroll to the bottom can ask for the same
		// page again.
		mWListScrollListener.stopLoad();
	}

	public void refreshSuccess(boolean isToast) {
		getQuestionListSuccess();
		mListQuestion.onRefreshComplete();
		if (isToast) {
			showToast(getString(R.string.txt_note_refresh_complete));
		}
	}

	public void refreshFailure() {
		mListQuestion.onRefreshComplete();
		showToast(getString(R.string.txt_user_fail));
	}

	public void removeQuestionSuccess() {
		updateList();
	}

	protected abstract WStudentQuestion getStudentQuestionList(int position);

	protected abstract void getQuestionList();

	protected abstract int getQuestionListCount();

	protected abstract String getTeacherName(int position);

	protected abstract void loadMoreQuestion();

	protected abstract void onRefreshQuestionList(boolean isToast);

	protected abstract String getQuestionDate(int position);

	protected abstract boolean hasThumbnail(int position);

	protected abstract String getThumbnail(int position);

	protected abstract void onItemLongClickListener(int position);
}
