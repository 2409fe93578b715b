/*
 * Shows a waiting dialog during a call to one teacher, whose id it keeps. The interrupt button
 * sends an interrupt request carrying only that id with tag 1, then closes the dialog at once; the
 * outcome arrives later as a toast.
 */
package com.wt.tutor.mobile;

import android.view.View;

import com.wt.tutor.audio.WAudioUtil;
import com.wt.tutor.model.WStudent;
import com.wt.tutor.model.WTeacher;

import org.prilarex.mobile.ui.AVDialog;
import org.prilarex.model.IVModel;
import org.prilarex.utils.task.AVAsyncTaskListener;
import org.prilarex.utils.task.IVAsyncTask;

public class WWaitCallingDialog extends AVDialog {

	/**
	 * Id of the teacher being called, taken at construction and the only teacher data the
	 * interrupt request sends.
	 */
	private long mTeacherId;

	public WWaitCallingDialog(long teacherId) {
		mTeacherId = teacherId;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.call_waiting;
	}

	@Override
	protected void onLoadedView() {
		setViewOnClickListener(R.id.btn_interrupt);
	}

	@Override
	protected void onClick(View v, int id) {
		if (id == R.id.btn_interrupt) {
			WTeacher teacher = new WTeacher();
			WStudent student = new WStudent();
			student.setId(WGlobal.getStudent().getId());
			student.setNickname(WGlobal.getStudent().getNickname());
			teacher.setId(mTeacherId);
			WGlobal.getRequester().interruptCallWithTask(teacher, 1,
					new AVAsyncTaskListener<IVModel>() {

						@Override
						protected void onTaskStart(int tag, IVAsyncTask task) {
						}

						@Override
						protected void onTaskSucceed(int tag, IVAsyncTask task,
								IVModel model) {
							// Stops the call audio and notifies key 0 so the list screen stops its
							// ring player. A failed interrupt is only told by a toast.
							showToast("您已经停止了呼叫");
							WAudioUtil.stop(true);
							notifyGlobalListener(0, null);
						}

						@Override
						protected void onTaskFail(int tag, IVAsyncTask task,
								Exception e) {
							showToast("停止呼叫失败");
						}
					});
			// Closes right after the request is issued, without waiting for the result, so the
			// toasts appear after the dialog is gone.
			close();
		}
	}

}
