/*
 * Shows the teacher list screen, reading every row field by position from the global teacher list
 * that WGlobal holds. Both loading paths fetch the list, regroup it so online teachers come first,
 * then busy, then offline, store it globally and refresh the view. The reload button uses a
 * dialog-backed listener; pull-to-refresh uses a quiet one that ends the refresh spinner. A shared
 * MediaPlayer is created when the view loads, passed to the call flow, and stopped when a global
 * notification with key 0 arrives.
 */
package com.wt.tutor.mobile;

import android.media.MediaPlayer;
import android.os.Handler;
import android.widget.AbsListView;

import com.wt.tutor.common.WOnlineStatus;
import com.wt.tutor.model.WTeacher;
import com.wt.tutor.model.WTeacherList;

import org.prilarex.utils.task.AVAsyncTaskListener;
import org.prilarex.utils.task.IVAsyncTask;

public class WTeacherListActivity extends AWTeacherListActivity {

	@Override
	protected void onLoadedView() {
		super.onLoadedView();
		player=new MediaPlayer();
		// Registers for key 0, the key WWaitCallingDialog notifies after a successful call
		// interrupt, so onNotify can stop the player.
		addGlobalListener(0);
	}

	@Override
	public void onNotify(int key, Object data) {
		super.onNotify(key, data);
		if(key==0){
			player.stop();
		}
	}

	@Override
	protected void onBtnReloadClick() {
		// Tag 0 is passed with the request; the dialog listener wraps the fetch in the usual
		// progress dialog handling.
		WGlobal.getRequester().getTeacherListWithTask(0,
				new AWDialogTaskListener<WTeacherList>(this) {
					@Override
					protected void onTaskDone(int tag, IVAsyncTask task,
							boolean isSucceed, WTeacherList result, Exception e) {
						super.onTaskDone(tag, task, isSucceed, result, e);
						if (isSucceed) {
							WTeacherList onLineList = new WTeacherList();
							WTeacherList busyList = new WTeacherList();
							WTeacherList offLineList = new WTeacherList();

							// Teachers are bucketed by status in their fetched order; a status
							// other than ONLINE, BUSY or OFFLINE falls through every branch and is
							// left out of the ranked list.
							for (WTeacher teacher : result) {
								if (teacher.getOnlineStatus() == WOnlineStatus.ONLINE) {
									onLineList.add(teacher);
								} else if (teacher.getOnlineStatus() == WOnlineStatus.BUSY) {
									busyList.add(teacher);
								} else if (teacher.getOnlineStatus() == WOnlineStatus.OFFLINE) {
									offLineList.add(teacher);
								}
							}
							// Merging in this order gives the ranking; for example fetched [A
							// offline, B online, C busy, D online] groups as online B, D, busy C,
							// offline A.
							WTeacherList rankingList = new WTeacherList();
							rankingList.merge(onLineList);
							rankingList.merge(busyList);
							rankingList.merge(offLineList);
							// Replaces the task's result with the ranked list, so the success
							// callback stores the reordered list rather than the raw one.
							task.setResult(rankingList);
						}
					}

					@Override
					protected void onTaskSucceed(int tag, IVAsyncTask task,
							WTeacherList teacherList) {
						super.onTaskSucceed(tag, task, teacherList);
						WGlobal.setTeacherList(teacherList);
						updateList();
					}
				});

	}

	@Override
	protected boolean isLoad() {
		// The screen counts as loaded once WGlobal holds a teacher list; the position getters
		// below all depend on it being present.
		return WGlobal.hasTeacherList();
	}

	@Override
	protected int getTeacherStatus(int position) {
		return WGlobal.getTeacherList().get(position).getOnlineStatus();
	}

	@Override
	protected int getTeacherStar(int position) {
		return WGlobal.getTeacherList().get(position).getStar();
	}

	@Override
	protected int getTeacherListCount() {
		return  WGlobal.getTeacherList().count();
	}

	@Override
	protected String getTeacherName(int position) {
		return WGlobal.getTeacherList().get(position).getName();
	}

	@Override
	protected String getTeacherSchool(int position) {
		return WGlobal.getTeacherList().get(position).getSchool();
	}

	@Override
	protected String getTeacherGrade(int position) {
		return WGlobal.getTeacherList().get(position).getGrade();
	}

	@Override
	protected String getTeacherSubject(int position) {
		return WGlobal.getTeacherList().get(position).getSubject();
	}

	@Override
	protected boolean isTeacherOnline(int position) {
		return WGlobal.getTeacherList().get(position).getOnlineStatus() == WOnlineStatus.ONLINE;
	}

	@Override
	protected String getTeacherImagePath(int position) {
		String image = WGlobal.getTeacherList().get(position).getHeadPortrait();
		// A null portrait yields null so the row shows its default picture; otherwise the name is
		// appended to PHOTO_ADDRESS, e.g. "a.jpg" becomes PHOTO_ADDRESS + "a.jpg".
		return image == null ? null : WNetworkUtil.PHOTO_ADDRESS + image;
	}
	/**
	 * Created in onLoadedView and shared with WGlobal.onBtnCall, so the key 0 notification can
	 * stop whatever the call flow plays.
	 */
	MediaPlayer player;

	@Override
	protected void onBtnCallClick(int position) {
		WTeacher teacher;
		teacher = WGlobal.getTeacherList().get(position);
		// The waiting dialog keeps only the teacher id, which it needs to send an interrupt for
		// this call.
		WWaitCallingDialog dialog=new WWaitCallingDialog(teacher.getId());
		Handler handler=new Handler();
		WGlobal.onBtnCall(this,  teacher.getOnlineStatus(), player, teacher, dialog, handler);
	}

	@Override
	protected void onTeacherItemClick(int position) {
		final WTeacher teacher = WGlobal.getTeacherList().get(position);
		// The info request sends a fresh WTeacher carrying only the id; the teacher returned by
		// the request, not the list entry, is what opens the info screen.
		WTeacher t = new WTeacher().setId(teacher.getId());
		WGlobal.getRequester().getTeacherInfoWithTask(t, 0,
				new AWDialogTaskListener<WTeacher>(this) {
					@Override
					protected void onTaskSucceed(int tag, IVAsyncTask task,
							WTeacher teacher) {
						super.onTaskSucceed(tag, task, teacher);
						startActivity(WTeacherInfoActivity.class,
								makeTransitiveData(teacher));
					}
				});

	}
	@Override
	public void onRefresh() {
		System.out.println("onRefresh()   -   -- - - ");
	onGetTeacherList();
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Pull-to-refresh is enabled only near the top: firstVisibleItem 3 enables it, 4 or more
		// disables it.
		if (firstVisibleItem < 4) {
			mPullToRefreshListView.setonRefreshListener(true);
		} else {
			mPullToRefreshListView.setonRefreshListener(false);
		}
	}
	
	/**
	 * Same ranking as the reload path but without a progress dialog; success stores the list and,
	 * if the adapter exists, redraws rows and ends the refresh spinner, while failure shows a
	 * toast and ends the spinner.
	 */
	protected void onGetTeacherList() {
		WGlobal.getRequester().getTeacherListWithTask(0,
				new AVAsyncTaskListener<WTeacherList>() {

					@Override
					protected void onTaskStart(int tag, IVAsyncTask task) {
					}

					@Override
					protected void onTaskDone(int tag, IVAsyncTask task,
							boolean isSucceed, WTeacherList result, Exception e) {
						super.onTaskDone(tag, task, isSucceed, result, e);
						if (isSucceed) {
							WTeacherList onLineList = new WTeacherList();
							WTeacherList busyList = new WTeacherList();
							WTeacherList offLineList = new WTeacherList();
							for (WTeacher teacher : result) {
								if (teacher.getOnlineStatus() == WOnlineStatus.ONLINE) {
									onLineList.add(teacher);
								} else if (teacher.getOnlineStatus() == WOnlineStatus.BUSY) {
									busyList.add(teacher);
								} else if (teacher.getOnlineStatus() == WOnlineStatus.OFFLINE) {
									offLineList.add(teacher);
								}
							}
							WTeacherList rankingList = new WTeacherList();
							rankingList.merge(onLineList);
							rankingList.merge(busyList);
							rankingList.merge(offLineList);
							task.setResult(rankingList);
						}
					}

					@Override
					protected void onTaskSucceed(int tag, IVAsyncTask task,
							WTeacherList teacherList) {
						WGlobal.setTeacherList(teacherList);
						// Before the adapter exists there are no rows to redraw; the list is still
						// stored globally.
						if (mTeacherAdapter != null) {
							mTeacherAdapter.notifyDataSetChanged();
							mPullToRefreshListView.onRefreshComplete();
						}
					}

					@Override
					protected void onTaskFail(int tag, IVAsyncTask task,
							Exception e) {
						showToast("加载失败");
						mPullToRefreshListView.onRefreshComplete();
					}

				});

	}
}
