/*
 * Manages the followed-teacher list kept in WGlobal. The first load and a refresh both fetch 20
 * items from offset 0 and replace the global list, while load-more uses the current count as the
 * offset and appends. Clicking a teacher goes through the shared classroom entry checks, and a
 * failed entry triggers a refresh.
 */
package com.wt.tutor.ui.actualize.activities;

import com.wt.tutor.mobile.core.WGlobal;
import com.wt.tutor.model.WClassroom;
import com.wt.tutor.model.WClassroomList;
import com.wt.tutor.ui.display.activities.AWMyTeacherListActivity;

import org.prilarex.comm.request.VReqResultContext;
import org.prilarex.mobile.ui.listener.AVMobileTaskListener;

/**
 * 我关注的老师：每页20个，取消关注，点老师进入其教室，提问回到答疑页
 */
public class WMyTeacherListActivity extends AWMyTeacherListActivity {

	@Override
	protected void onBtnCancelAttitudeClick(int position) {
		// The teacher id is taken from the global list at the clicked position. On success only a
		// toast and a "1007" notification follow, and the local list is not edited here.
		WGlobal.getReqManager().cancelFollowing(WGlobal.HTTP_PROTOCOL, WGlobal.getStudent().getId(),
				WGlobal.getFollowingList().get(position).getTeacher().getId(), new AVMobileTaskListener(this) {
					@Override
					protected void taskSucceed(VReqResultContext context) {
						showToast("已取消关注");
						notifyListener("1007", null);
					}

					@Override
					protected void taskFailed(int code, String message, VReqResultContext context) {
						showToast(message);
					}
				});
	}

	@Override
	protected int getFollowingTeacherCount() {
		// Null-safe, so the count can be asked for before any load has completed and gives 0.
		return WGlobal.getFollowingList() == null ? 0 : WGlobal.getFollowingList().getCount();
	}

	@Override
	protected void getTeacherList() {
		WGlobal.getReqManager().getFollowingList(WGlobal.HTTP_PROTOCOL, WGlobal.getStudent().getId(), 0, 20, new AVMobileTaskListener(this) {
			@Override
			protected void taskSucceed(VReqResultContext context) {
				WGlobal.setFollowingList(context.getModelArg(0, new WClassroomList()));
				loadTeacherListSuccess(getFollowingTeacherCount());
			}

			@Override
			protected void taskFailed(int code, String message, VReqResultContext context) {
				showToast(message);
			}
		});
	}

	@Override
	protected void loadMoreTeachers() {
		// The offset equals the number already held. For example, after one page of 20 the request
		// asks for 20 more starting at offset 20.
		WGlobal.getReqManager().getFollowingList(WGlobal.HTTP_PROTOCOL, WGlobal.getStudent().getId(), getFollowingTeacherCount(), 20,
				new AVMobileTaskListener(this) {
					@Override
					protected void taskSucceed(VReqResultContext context) {
						WClassroomList list = context.getModelArg(0, new WClassroomList());
						for (WClassroom classroom : list) {
							WGlobal.getFollowingList().add(classroom);
						}
						loadMoreTeachersSuccess(list.getCount());
					}

					@Override
					protected void taskFailed(int code, String message, VReqResultContext context) {
						// A failure is reported as zero new teachers through the same success
						// callback.
						loadMoreTeachersSuccess(0);
					}
				});
	}

	@Override
	protected void getTeacherListRefresh() {
		WGlobal.getReqManager().getFollowingList(WGlobal.HTTP_PROTOCOL, WGlobal.getStudent().getId(), 0, 20, new AVMobileTaskListener(this) {
			@Override
			protected void taskSucceed(VReqResultContext context) {
				WGlobal.setFollowingList(context.getModelArg(0, new WClassroomList()));
				loadRefreshSuccess();
			}

			@Override
			protected void taskFailed(int code, String message, VReqResultContext context) {
				loadRefreshFail();
			}
		});
	}

	@Override
	protected void onListItemClick(int position) {
		// Ignores positions outside the current global list.
		if (position >= 0 && position < getFollowingTeacherCount()) {
			// If joining fails, the list is reloaded from offset 0 through the refresh path.
			WTeacherRoomListActivity.enterClassroom(this, WGlobal.getFollowingList().get(position), new Runnable() {
				@Override
				public void run() {
					getTeacherListRefresh();
				}
			});
		}
	}

	@Override
	protected void onBtnQuestionClick() {
		notifyListener("1005", null);
	}
}
