/*
 * Base screen for the list of followed teachers. Subclasses fetch the data and handle clicks
 * through the abstract hooks, and this class wires up the pull-to-refresh list, a paging scroll
 * listener and an empty-state layout. Rows read their teacher from WGlobal.getFollowingList(), and
 * the row count comes from getFollowingTeacherCount. The public success and fail callbacks notify
 * the wrapped adapter and switch views once a load, load-more or refresh finishes. A "1007"
 * notification reloads the list.
 */
package com.wt.tutor.ui.display.activities;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.wt.tutor.R;
import com.wt.tutor.mobile.core.WGlobal;
import com.wt.tutor.core.WListScrollListener;
import com.wt.tutor.mobile.core.WServicePullToRefreshListView;

import org.prilarex.mobile.ui.AVAdapterItem;
import org.prilarex.mobile.ui.AVVirtualActivity;
import org.prilarex.mobile.ui.adapter.VAdapter;
import org.prilarex.mobile.ui.delegate.IVAdapterDelegate;
import org.prilarex.utils.notification.IVNotificationListener;

public abstract class AWMyTeacherListActivity extends AVVirtualActivity implements IVAdapterDelegate,WListScrollListener.IWOnLoadMoreListener,WServicePullToRefreshListView.OnRefreshListener {
	
	public static final String TAG = "AWMyTeacherListActivity";
	private ImageButton mBtnQuestion;  // 提问按钮
	private WServicePullToRefreshListView mTeacherList;  // 老师列表
	private RelativeLayout mLayNoTeachers;	// 无老师状态的布局
	/**
	 * Starts true, so the first scroll to the end can request a page. Only loadMoreTeachersSuccess
	 * changes it afterwards.
	 */
	private boolean mHasMoreTeachers = true;	// 是否有更多老师
	/**
	 * Counts consecutive failed refreshes. It is reset to 0 on success or after the retries are
	 * used up.
	 */
	private int refreshCount = 0;	// 重新刷新次数
	
	@Override
	protected void onLoadingView() {
		setContentView(R.layout.my_teacher);
	}

	@Override
	protected void onLoadedView() {
		mTeacherList = (WServicePullToRefreshListView)findViewById(R.id.my_teacher_list);
		getTeacherList();
		VAdapter adapter = new VAdapter(this, mTeacherList);
		mTeacherList.setAdapter(adapter);
		
		mTeacherList.setonRefreshListener(this);
		mWListScrollListener = new WListScrollListener(mTeacherList, this) {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
					super.onScroll(view,firstVisibleItem,visibleItemCount,totalItemCount);
					// 只有列表靠近顶部时才允许下拉刷新
					if(firstVisibleItem < 4){
						mTeacherList.setonRefreshListener(true);
					}else{
						mTeacherList.setonRefreshListener(false);
					}
			}	
		};
		mTeacherList.setOnScrollListener(mWListScrollListener);
		
		mTeacherList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The pull-to-refresh list adds a header row (its adapter is a
				// HeaderViewListAdapter), so list position 1 maps to data index 0.
				onListItemClick(position-1);
			}
		});
		mLayNoTeachers = (RelativeLayout)findViewById(R.id.lay_no_teacher);
		mBtnQuestion = (ImageButton)findViewById(R.id.btn_question);
		onClickListener();
		
		bindNotifyListener();
	}
	
	/**
	 * Assigned in onLoadedView. It must exist before loadMoreTeachersSuccess runs, because that
	 * method calls stopLoad on it.
	 */
	private WListScrollListener mWListScrollListener;
	
	private void bindNotifyListener() {
		// Each "1007" notification requests the list again and notifies the adapter straight away,
		// without waiting for that load to finish.
		getParentActivity().getApp().getNotificationManager().addListener(this, "1007", new IVNotificationListener() {
			@Override
			public void onNotify(String key, Object value) {
				getTeacherList();
				changeTeacherSuccess();
			}
		});
	}
	
	private void onClickListener() {
		mBtnQuestion.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBtnQuestionClick();
			}
		});
	}
	
	@Override
	public AVAdapterItem createAdapterItem(View adapterView, int layoutResId,
			int itemType) {
		return new WTeacherItem();
	}
	
	@Override
	public int getAdapterItemCount(View adapterView) {
		return getFollowingTeacherCount();
	}
	
	@Override
	public void onLoadMore() {
		loadMoreTeachers();
	}
	
	@Override
	public boolean hasMore() {
		// Besides answering the scroll listener, this shows the "no more" toast on every call made
		// once paging has ended.
		if(!mHasMoreTeachers){
			showToast(getString(R.string.txt_my_teacher_list_no_more));
		}
		return mHasMoreTeachers;
	}
	
	@Override
	public void onRefresh() {
		getTeacherListRefresh();
	}
	
	/**
	 * Unwraps the HeaderViewListAdapter to reach the VAdapter and invalidates it, so all rows
	 * rebuild. A length of 0 swaps the list for the no-teacher layout.
	 */
	public void loadTeacherListSuccess(int length){
		((BaseAdapter)((HeaderViewListAdapter)mTeacherList.getAdapter()).getWrappedAdapter()).notifyDataSetInvalidated();
		if(length==0){
			mLayNoTeachers.setVisibility(View.VISIBLE);
			mTeacherList.setVisibility(View.GONE);
		}else{
			mLayNoTeachers.setVisibility(View.GONE);
			mTeacherList.setVisibility(View.VISIBLE);
		}
	}
	
	public void changeTeacherSuccess(){
		((BaseAdapter)((HeaderViewListAdapter)mTeacherList.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
	}
	
	public void loadMoreTeachersSuccess(int length){
		((BaseAdapter)((HeaderViewListAdapter)mTeacherList.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
		mWListScrollListener.stopLoad();
		// Pages are treated as 20 rows. A page of 19 ends paging, while a page of 20 leaves it
		// open even if nothing follows.
		if(length<20){
			mHasMoreTeachers = false;
		}else{
			mHasMoreTeachers  = true;
		}
	}
	
	public void loadRefreshSuccess(){
		((BaseAdapter)((HeaderViewListAdapter)mTeacherList.getAdapter()).getWrappedAdapter()).notifyDataSetInvalidated();
		mTeacherList.onRefreshComplete();
		refreshCount = 0;
	}
	public void loadRefreshFail(){
		refreshCount ++;
		// Retries while the failure count is 1 to 3. The fourth consecutive failure closes the
		// refresh header, shows the failure toast and resets the count, so at most four requests
		// are made per pull.
		if(refreshCount<=3){
			getTeacherListRefresh();
		}else{
			mTeacherList.onRefreshComplete();
			showToast(getString(R.string.txt_user_fail));
			refreshCount = 0;
		}
	}
	
	/**
	 * Binds one row from WGlobal.getFollowingList().get(position), so the count from
	 * getFollowingTeacherCount must not exceed that list's size. The cancel button passes the same
	 * data index straight through, with no header offset.
	 */
	private class WTeacherItem extends AWTeachersItem{
		@Override
		public void update(final int position) {
			mBtnCancel.setVisibility(View.VISIBLE);
			setPhoto(WGlobal.getFollowingList().get(position).getTeacher(), getContext());
			setStatus(WGlobal.getFollowingList().get(position).getTeacher(), WGlobal.getFollowingList().get(position));
			setInfo(WGlobal.getFollowingList().get(position).getTeacher());
			setStar(WGlobal.getFollowingList().get(position).getTeacher());
			mBtnCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBtnCancelAttitudeClick(position);
				}
			});
		}
	}

	/**
	 * 点击取消关注按钮
	 */
	protected abstract void onBtnCancelAttitudeClick(int position);
	
	/**
	 * 获取我关注的老师个数
	 */
	protected abstract int getFollowingTeacherCount();
	/**
	 * 获取老师列表（首次）
	 */
	protected abstract void getTeacherList();
	/**
	 * 加载更多的老师
	 */
	protected abstract void loadMoreTeachers();
	/**
	 * 刷新老师列表
	 */
	protected abstract void getTeacherListRefresh();
	/**
	 * 点击了老师项
	 */
	protected abstract void onListItemClick(int position);
	/**
	 * 提问按钮
	 */
	protected abstract void onBtnQuestionClick();
}
