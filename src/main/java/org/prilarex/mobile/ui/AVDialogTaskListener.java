/*
 * Task listener that shows a subclass-made dialog in the activity when the task starts. It closes
 * that dialog on success or failure, and on failure also prints the stack trace.
 */
package org.prilarex.mobile.ui;

import org.prilarex.utils.task.AVAsyncTaskListener;
import org.prilarex.utils.task.IVAsyncTask;

public abstract class AVDialogTaskListener<T> extends AVAsyncTaskListener<T> {

	/**
	 * Holds the dialog from onTaskStart until it is closed; a second start replaces the reference.
	 */
	private AVDialog mDialog;
	private AVActivity mActivity;

	public AVDialogTaskListener(AVActivity activity) {
		mActivity = activity;
	}

	@Override
	protected void onTaskStart(int tag, IVAsyncTask task) {
		mDialog = createDialog();
		mActivity.showDialog(mDialog);
	}

	@Override
	protected void onTaskSucceed(int tag, IVAsyncTask task, T result) {
		mActivity.closeDialog(mDialog);
	}

	@Override
	protected void onTaskFail(int tag, IVAsyncTask task, Exception e) {
		mActivity.closeDialog(mDialog);
		e.printStackTrace();
	}

	protected abstract AVDialog createDialog();

}
