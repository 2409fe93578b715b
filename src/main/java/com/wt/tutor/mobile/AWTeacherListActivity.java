/*
 * Shows a pull-to-refresh list of teachers, or a reload button when loading failed, and leaves all
 * data and actions to a subclass. onLoadedView checks isLoad once. On success it registers the
 * refresh and scroll listeners and installs an adapter. That adapter fills each row from the
 * abstract per-position getters and takes its size from getTeacherListCount. On failure it hides
 * the list and wires the reload button. updateList later switches to the list and installs a fresh
 * adapter the same way, and row and reload clicks go to the abstract handlers.
 */
package com.wt.tutor.mobile;

import android.view.View;
import android.widget.AbsListView;

import org.prilarex.mobile.ui.AVListAdapter;
import org.prilarex.mobile.ui.AVListAdapterItem;

/**
 * 老师列表界面的主类
 * 
 */
public abstract class AWTeacherListActivity extends UmengActivity implements
		AbsListView.OnScrollListener, View.OnClickListener,
		PullToRefreshListView.OnRefreshListener {
	/**
	 * Replaced by each call to updateList; onListItemClick compares against it by identity, so it
	 * has to stay the adapter currently set on the list.
	 */
	protected AVListAdapter mTeacherAdapter;
	protected PullToRefreshListView mPullToRefreshListView;

	@Override
	protected int getLayoutId() {
		return R.layout.teacher_list;
	}

	/**
	 * 初始化页面
	 */
	@Override
	protected void onLoadedView() {
		// Assigned before the isLoad branch, so it is set even when loading failed; updateList
		// relies on this and must not run before onLoadedView.
		mPullToRefreshListView = (PullToRefreshListView) findListViewById(R.id.list_teacher);
		if (isLoad()) {
			mPullToRefreshListView.setVisibility(View.VISIBLE);
			// Refresh and scroll callbacks are registered here, and by updateList when the list is
			// shown after a reload.
			mPullToRefreshListView.setonRefreshListener(this);
			mPullToRefreshListView.setOnScrollListener(this);
			findImageButtonById(R.id.btn_reload).setVisibility(View.INVISIBLE);
			findListViewById(R.id.list_teacher)
					.setAdapter(
							mTeacherAdapter = new AVListAdapter(
									AWTeacherListActivity.this) {
								@Override
								protected AVListAdapterItem createItem(
										int position, int type) {
									return new WTeacherListItem();
								}

								// Every field of a row is rebound from the subclass getters for
								// this position, so rows hold no data of their own.
								// getTeacherStatus is read twice, once for the text and once for
								// the image, and the call button follows isTeacherOnline.
								@Override
								protected void updateItemContent(int position,
										int type, AVListAdapterItem item) {
									((WTeacherListItem) item)
											.setSubject(getTeacherSubject(position));
									((WTeacherListItem) item)
											.setGrade(getTeacherGrade(position));
									((WTeacherListItem) item)
											.setName(getTeacherName(position));
									((WTeacherListItem) item)
											.setSchool(getTeacherSchool(position));
									((WTeacherListItem) item)
											.setStatus(getTeacherStatus(position));
									((WTeacherListItem) item)
											.setPhoto(getTeacherImagePath(position));
									((WTeacherListItem) item)
											.setStar(getTeacherStar(position));
									((WTeacherListItem) item)
											.setStatusImage(getTeacherStatus(position));
									((WTeacherListItem) item)
											.setExcellenceImage();
									((WTeacherListItem) item)
											.setBtnCallVisibility(isTeacherOnline(position));
								}

								@Override
								public int getCount() {
									// The count comes straight from the subclass, so the positions
									// passed to the getters are expected to lie between 0 and
									// getTeacherListCount() - 1.
									return getTeacherListCount();
								}
							});
		} else {
			// No adapter is created on this path, so mTeacherAdapter keeps whatever it held before
			// until updateList installs one.
			findListViewById(R.id.list_teacher).setVisibility(View.INVISIBLE);
			findImageButtonById(R.id.btn_reload).setVisibility(View.VISIBLE);
			setViewOnClickListener(R.id.btn_reload);
		}
	}

	@Override
	protected void onClick(View v, int id) {
		switch (id) {
		case R.id.btn_reload:
			onBtnReloadClick();
			break;
		}
	}

	@Override
	public void onListItemClick(AVListAdapter adapter, int position, View v,
			int id) {
		// Events from any adapter other than the current one are ignored. The call button id goes
		// to onBtnCallClick, and every other id, including the row itself, counts as a row click.
		if (adapter == mTeacherAdapter) {
			switch (id) {
			case R.id.btn_call:
				onBtnCallClick(position);
				break;
			default:
				onTeacherItemClick(position);
			}
		}
	}

	/**
	 * 更新列表
	 */
	public void updateList() {
		// Repeats the success path of onLoadedView: it shows the list, hides the reload button,
		// registers the listeners and installs a new adapter, so rows are rebuilt from the
		// subclass's current data.
		findListViewById(R.id.list_teacher).setVisibility(View.VISIBLE);
		findImageButtonById(R.id.btn_reload).setVisibility(View.INVISIBLE);
		mPullToRefreshListView.setonRefreshListener(this);
		mPullToRefreshListView.setOnScrollListener(this);
		findListViewById(R.id.list_teacher).setAdapter(
				mTeacherAdapter = new AVListAdapter(AWTeacherListActivity.this) {
					@Override
					protected AVListAdapterItem createItem(int position, int type) {
						return new WTeacherListItem();
					}

					@Override
					protected void updateItemContent(int position, int type,
							AVListAdapterItem item) {
						((WTeacherListItem) item)
								.setSubject(getTeacherSubject(position));
						((WTeacherListItem) item)
								.setGrade(getTeacherGrade(position));
						((WTeacherListItem) item)
								.setName(getTeacherName(position));
						((WTeacherListItem) item)
								.setSchool(getTeacherSchool(position));
						((WTeacherListItem) item)
								.setStatus(getTeacherStatus(position));
						((WTeacherListItem) item)
								.setPhoto(getTeacherImagePath(position));
						((WTeacherListItem) item)
								.setStar(getTeacherStar(position));
						((WTeacherListItem) item)
								.setStatusImage(getTeacherStatus(position));
						((WTeacherListItem) item).setExcellenceImage();
						((WTeacherListItem) item)
								.setBtnCallVisibility(isTeacherOnline(position));
					}

					@Override
					public int getCount() {
						return getTeacherListCount();
					}
				});
	}

	/**
	 * 是否加载成功
	 */
	protected abstract boolean isLoad();

	/**
	 * 老师科目
	 */
	protected abstract String getTeacherSubject(int position);

	/**
	 * 老师年级
	 */
	protected abstract String getTeacherGrade(int position);

	/**
	 * 老师姓名
	 */
	protected abstract String getTeacherName(int position);

	/**
	 * 学校
	 */
	protected abstract String getTeacherSchool(int position);

	/**
	 * 老师状态
	 */
	protected abstract int getTeacherStatus(int position);

	/**
	 * 老师头像
	 */
	protected abstract String getTeacherImagePath(int position);

	/**
	 * 老师星级
	 */
	protected abstract int getTeacherStar(int position);

	/**
	 * 老师是否在线
	 */
	protected abstract boolean isTeacherOnline(int position);

	/**
	 * 当前列表子项的数量
	 */
	protected abstract int getTeacherListCount();

	/**
	 * 点击老师列表的子项
	 */
	protected abstract void onTeacherItemClick(int position);

	/**
	 * 点击重新获取按钮
	 */
	protected abstract void onBtnReloadClick();

	/**
	 * 点击老师列表子项的呼叫按钮的响应事件
	 */
	protected abstract void onBtnCallClick(int position);
}
