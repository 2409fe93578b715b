/*
 * Loads the answer-room list into WGlobal in pages of 20 and enters a chosen room. enterClassroom
 * is static and is shared with the followed-teacher list. It checks the teacher's status and the
 * seat limits locally, then asks the server to join, then opens the room page with the teacher the
 * server returns.
 */
package com.wt.tutor.ui.actualize.activities;

import com.wt.tutor.common.WStudentStatus;
import com.wt.tutor.mobile.core.WDialogListener;
import com.wt.tutor.mobile.core.WGlobal;
import com.wt.tutor.mobile.core.WSortUtil;
import com.wt.tutor.mobile.ui.activity.WTeacherRoomActivity;
import com.wt.tutor.mobile.ui.dialog.WAddVipDialog;
import com.wt.tutor.model.WClassroom;
import com.wt.tutor.model.WClassroomList;
import com.wt.tutor.model.WTeacher;
import com.wt.tutor.ui.display.activities.AWTeacherRoomListActivity;
import com.wt.tutor.utillites.WShowDialogUtils;

import org.prilarex.comm.request.VReqResultContext;
import org.prilarex.mobile.ui.AVVirtualActivity;
import org.prilarex.mobile.ui.listener.AVMobileTaskListener;

/**
 * 答疑教室列表：每页20个教室，进入教室与主程序的教室列表相同
 */
public class WTeacherRoomListActivity extends AWTeacherRoomListActivity {

	@Override
	protected void refreshClassRoom(final boolean isShowToast) {
		// A refresh always restarts at offset 0, sorts that page with WSortUtil and replaces the
		// global list.
		WGlobal.getReqManager().getClassroomList(WGlobal.HTTP_PROTOCOL, 0, 20, new AVMobileTaskListener(this) {
			@Override
			protected void taskSucceed(VReqResultContext context) {
				WGlobal.setClassRoomList(WSortUtil.sortList(context.getModelArg(0, new WClassroomList())));
				refreshSuccess(isShowToast);
			}

			@Override
			protected void taskFailed(int code, String message, VReqResultContext context) {
				refreshFailure();
			}
		});
	}

	@Override
	protected void loadMoreClassRoom() {
		// Load-more uses the current count as the offset and appends the new rooms unsorted after
		// the sorted ones.
		WGlobal.getReqManager().getClassroomList(WGlobal.HTTP_PROTOCOL, getClassRoomListCount(), 20, new AVMobileTaskListener(this) {
			@Override
			protected void taskSucceed(VReqResultContext context) {
				WClassroomList list = context.getModelArg(0, new WClassroomList());
				for (WClassroom classroom : list) {
					WGlobal.getClassRoomList().add(classroom);
				}
				loadMoreClassRoomSuccess(list.getCount());
			}

			@Override
			protected void taskFailed(int code, String message, VReqResultContext context) {
				loadMoreClassRoomFailure();
			}
		});
	}

	@Override
	protected void joinClassroom(int position) {
		if (position >= 0 && position < getClassRoomListCount()) {
			enterClassroom(this, WGlobal.getClassRoomList().get(position), new Runnable() {
				@Override
				public void run() {
					// On a failed join the room list is refreshed without a toast.
					refreshRoomList(false);
				}
			});
		}
	}

	@Override
	protected int getClassRoomListCount() {
		return WGlobal.getClassRoomList() == null ? 0 : WGlobal.getClassRoomList().getCount();
	}

	/**
	 * 老师离线或教室满员时不能进入（VIP可用保留座位）；进入失败时运行onFailure
	 */
	static void enterClassroom(final AVVirtualActivity page, final WClassroom room, final Runnable onFailure) {
		// The checks run in order: offline teacher, then seat limit, then the server request. Each
		// blocked case returns without calling onFailure.
		WTeacher teacher = room.getTeacher();
		if (teacher.getOnlineStatus() == 0) {
			page.showToast("老师离线");
			return;
		}
		if (WGlobal.getStudent().getStatus() != WStudentStatus.VIP) {
			// Non-VIP students may only take seats outside the VIP reserve. With a limit of 30 and
			// a VIP limit of 5, they are blocked from 25 participants and shown the VIP upgrade
			// dialog.
			if (room.getParticipatorCount() >= room.getParticipatorLimit() - room.getVipLimit()) {
				page.showDialog(new WAddVipDialog(1), page.createTransmitData(WAddVipDialog.KEY_TITLE, page.getString(com.ed.peiducanvas.R.string.vip2_title))
						.set(WAddVipDialog.KEY_INFO, page.getString(com.ed.peiducanvas.R.string.vip2_inform))
						.set(WAddVipDialog.KEY_BUTTON, page.getString(com.ed.peiducanvas.R.string.vip2_button)));
				return;
			}
		} else if (room.getParticipatorCount() >= room.getParticipatorLimit()) {
			WShowDialogUtils.showDialog(page, new String[] { "提示", "当前教室人数已满" });
			return;
		}
		// Only the room id is set on the object sent in the join request.
		WClassroom classroom = new WClassroom();
		classroom.setId(room.getId());
		WGlobal.getReqManager().joinClassroom(WGlobal.HTTP_PROTOCOL, classroom, WGlobal.getStudent().getId(), new WDialogListener(page) {
			@Override
			protected void taskSucceed(VReqResultContext context) {
				WTeacher roomTeacher = context.getModelArg(0, new WTeacher());
				// The "1007" notification is sent before the room page is started.
				page.notifyListener("1007", null);
				page.startActivity(page.createIntent(WTeacherRoomActivity.class,
						page.createTransmitData(WTeacherRoomActivity.KEY_CLASSROOM, room).set(WTeacherRoomActivity.KEY_TEACHER, roomTeacher)));
			}

			@Override
			protected void taskFailed(int errCode, String errInfo, VReqResultContext context) {
				// Shows the server message and then runs the caller's onFailure, which reloads
				// that caller's list.
				page.showToast(errInfo + "  以为您重新刷新列表");
				onFailure.run();
			}
		});
	}
}
