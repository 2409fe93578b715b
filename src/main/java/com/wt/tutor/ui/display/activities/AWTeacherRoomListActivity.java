/*
 * Base screen listing tutoring classrooms from WGlobal.getClassRoomList(), with pull-to-refresh
 * and load-more whose requests the subclass performs. onLoadedView wires a VAdapter to the
 * pull-to-refresh list, a scroll listener that toggles refresh near the top, and an item click
 * that hands the data index to joinClassroom. refreshSuccess, refreshFailure and the two load-more
 * handlers update the adapter, a retry counter and the has-more flag. On resume it shows the
 * WWinterDialog at most once per instance inside a fixed calendar window; outside that window it
 * shows a notice, once per instance, when no teacher was online at load.
 */
package com.wt.tutor.ui.display.activities;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;

import com.wt.tutor.R;
import com.wt.tutor.mobile.core.WGlobal;
import com.wt.tutor.core.WListScrollListener;
import com.wt.tutor.mobile.core.WServicePullToRefreshListView;
import com.wt.tutor.model.WClassroom;
import com.wt.tutor.model.WTeacher;
import com.wt.tutor.ui.actualize.dialogs.WWinterDialog;
import com.wt.tutor.utillites.WShowDialogUtils;

import java.util.Calendar;

import org.prilarex.mobile.ui.AVAdapterItem;
import org.prilarex.mobile.ui.AVVirtualActivity;
import org.prilarex.mobile.ui.adapter.VAdapter;
import org.prilarex.mobile.ui.delegate.IVAdapterDelegate;
import org.prilarex.utils.base.VParams;

public abstract class AWTeacherRoomListActivity extends AVVirtualActivity implements IVAdapterDelegate,
		WListScrollListener.IWOnLoadMoreListener, WServicePullToRefreshListView.OnRefreshListener {

	public static final String TAG = "WTeacherRoomListActivity";
	private WServicePullToRefreshListView mListViewRoom;

	private WListScrollListener mWListScrollListener;
	/**
	 * Counts consecutive failed refreshes; it is reset on success, after giving up, and whenever
	 * onResume takes the path outside the calendar window.
	 */
	private int refreshCount = 0;

	/**
	 * isShowNoTeacher limits the no-teacher dialog to one showing per activity instance;
	 * isEmptyTeacher stays true unless onLoadedView finds an online teacher.
	 */
	private boolean isShowNoTeacher = true;
	private boolean isEmptyTeacher = true;

	private boolean mHasMoreClassRoom = true;
	/**
	 * Keeps the WWinterDialog from being shown again on later resumes of the same instance.
	 */
	private boolean isCheck = true;

	@Override
	protected void onLoadingView() {
		super.onLoadingView();
		setContentView(R.layout.teacher_rooms);
	}

	@Override
	protected void onLoadedView() {
		mListViewRoom = (WServicePullToRefreshListView) findViewById(R.id.teacher_list);
		VAdapter adapter = new VAdapter(this, mListViewRoom);

		mListViewRoom.setAdapter(adapter);

		mListViewRoom.setonRefreshListener(this);

		mWListScrollListener = new WListScrollListener(mListViewRoom, this) {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				super.onScroll(view, firstVisibleItem, visibleItemCount,
						totalItemCount);
				// Pull-to-refresh is enabled only near the top: with firstVisibleItem 3 it stays
				// on, and with 4 or more it is turned off.
				if (firstVisibleItem < 4) {
					mListViewRoom.setonRefreshListener(true);
				} else {
					mListViewRoom.setonRefreshListener(false);
				}
			}
		};

		mListViewRoom.setOnScrollListener(mWListScrollListener);

		// Scans the global classroom list once at load and stops at the first teacher with status
		// 1; an empty list leaves isEmptyTeacher true.
		for (int i = 0; i < WGlobal.getClassRoomList().getCount(); i++) {
			WTeacher teacher = WGlobal.getClassRoomList().get(i).getTeacher();
			if (teacher.getOnlineStatus() == 1) {
				isEmptyTeacher = false;
				break;
			}
		}

		mListViewRoom.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			
				Log.d(TAG, "position = " + position);
				// The pull-to-refresh list has a header row, so list position 1 is data index 0.
				joinClassroom(position - 1);
			}
		});
	}

	public boolean checkLastSignDate() {
		// Preferences are kept per student, in a file named by phone number plus "sign"; a missing
		// key reads as -1 and never matches today.
		SharedPreferences preferences = getActivity().getSharedPreferences(
				WGlobal.getStudent().getPhone() + "sign", Activity.MODE_PRIVATE);
		int save_year = preferences.getInt(
				getContext().getString(R.string.year), -1);
		int save_month = preferences.getInt(
				getContext().getString(R.string.month), -1);
		int save_day = preferences.getInt(
				getContext().getString(R.string.day), -1);
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		// Calendar months are zero-based, so one is added before comparing with the stored month.
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		if (save_year == year && save_month == month && save_day == day) {
			return true;
		} else {
			return false;
		}
	}

	// True from 31 January to the end of February 2015.
	public boolean checkedTime() {
		final int NOW_YEAR = 2015;
		final int BEGIN_MONTH = 1;
		final int END_MOTN = 2;
		final int BEGIN_DAY = 31;
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);

		Log.d(TAG, year + "  " + month + "  " + day);

		if (year == NOW_YEAR && (month == BEGIN_MONTH || month == END_MOTN)) {
			if (month == BEGIN_MONTH && day < BEGIN_DAY) {
				return false;
			}
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.d(TAG, checkedTime() + "");
		if (checkedTime()) {
			// Inside the window the WWinterDialog takes the place of the no-teacher notice, and it
			// is skipped when the stored sign date is today.
			if (!checkLastSignDate() && isCheck) {
				isCheck = false;
				WWinterDialog dialog = new WWinterDialog();
				VParams data = createTransmitData(WWinterDialog.KEY_ACTIVITY,
						getContext());
				showDialog(dialog, data);
			}
		} else {
			refreshCount = 0;
			if (isShowNoTeacher) {
				isShowNoTeacher = false;
				if (isEmptyTeacher) {
					postRunnable(new Runnable() {
						public void run() {
							// Shows a title from txt_dialog_default and a hard-coded message
							// prefixed with the app name.
							WShowDialogUtils
									.showDialog(
											AWTeacherRoomListActivity.this,
											new String[] {
													getResources()
															.getString(
																	R.string.txt_dialog_default),
													getString(R.string.app_name)
															+ "答疑时间为:\n    周一至周五17点至23点,周六日9点至23点。\n晚点再上来学习吧。" });
						}
					});
				}
			}
		}
	}

	@Override
	public AVAdapterItem createAdapterItem(View convertView,
			int inflatedLayoutResourceId, int position) {
		return new TeachersItem();
	}

	private class TeachersItem extends AWTeachersItem {
		@Override
		public void update(int position) {
			// Rows index the global classroom list directly, so getClassRoomListCount must not
			// exceed its size.
			WClassroom room = WGlobal.getClassRoomList().get(position);

			Log.d("12121212", "position = " + position);

			WTeacher teacher = room.getTeacher();

			setInfo(teacher);
			setPhoto(teacher, getContext());
			setStar(teacher);
			setStatus(teacher, room);
		}
	}

	@Override
	public int getAdapterItemCount(View convertView) {
		return getClassRoomListCount();
	}

	@Override
	public void onLoadMore() {
		loadMoreClassRoom();
	}

	@Override
	public boolean hasMore() {
		// Every call made while no more pages remain also shows a toast.
		if (!mHasMoreClassRoom)
			showToast(getString(R.string.txt_my_teacher_list_no_more));
		return mHasMoreClassRoom;
	}

	@Override
	public void onRefresh() {
		refreshRoomList(false);
	}

	public void refreshRoomList(boolean isShowToast) {
		refreshClassRoom(isShowToast);
	}

	public void refreshSuccess(boolean isShowToast) {
		// The list wraps the VAdapter in a HeaderViewListAdapter because of its header row, so the
		// wrapped adapter is taken out before it is notified.
		BaseAdapter adapter = (BaseAdapter) ((HeaderViewListAdapter) mListViewRoom
				.getAdapter()).getWrappedAdapter();
		adapter.notifyDataSetInvalidated();
		mListViewRoom.onRefreshComplete();

		if (isShowToast) {
			showToast(getString(R.string.txt_note_refresh_complete));
		}

		// A successful refresh reloads from the start, so the failure count and the end-of-list
		// flag are both reset.
		refreshCount = 0;
		mHasMoreClassRoom = true;

	}

	public void refreshFailure() {
		refreshCount++;
		// Retries at once: failures 1, 2 and 3 each start a new refresh, and the fourth ends the
		// spinner, shows an error and resets the count.
		if (refreshCount <= 3) {
			refreshRoomList(false);
		} else {
			mListViewRoom.onRefreshComplete();
			showToast(getString(R.string.txt_user_fail));
			refreshCount = 0;
		}
	}

	public void loadMoreClassRoomSuccess(int num) {
		BaseAdapter adapter = (BaseAdapter) ((HeaderViewListAdapter) mListViewRoom
				.getAdapter()).getWrappedAdapter();
		// Reports the appended rows and releases the scroll listener's loading state.
		adapter.notifyDataSetChanged();
		mWListScrollListener.stopLoad();

		// A page smaller than 20 means there is nothing more to load
		if (num < 20) {
			// refreshSuccess sets this flag back to true.
			mHasMoreClassRoom = false;
		}
	}

	public void loadMoreClassRoomFailure() {
		// Releases only the loading state and leaves mHasMoreClassRoom unchanged, so hasMore still
		// allows a later load.
		mWListScrollListener.stopLoad();
	}

	/**
	 * refreshFailure calls refreshRoomList, which calls this again, so it can run up to four times
	 * for one pull.
	 */
	protected abstract void refreshClassRoom(boolean isShowToast);

	protected abstract void loadMoreClassRoom();

	protected abstract void joinClassroom(int position);

	protected abstract int getClassRoomListCount();

}
