/*
 * Supplies a waiting dialog to the base dialog task listener. On task failure it runs the base
 * failure handling, then shows the overridable getFailTxt, by default "operation failed", as a
 * toast on the constructor's activity.
 */
package com.wt.tutor.mobile;

import org.prilarex.mobile.ui.AVActivity;
import org.prilarex.mobile.ui.AVDialog;
import org.prilarex.mobile.ui.AVDialogTaskListener;
import org.prilarex.utils.task.IVAsyncTask;

public class AWDialogTaskListener<T> extends AVDialogTaskListener<T> {
	
	AVActivity mAct;

	public AWDialogTaskListener(AVActivity activity) {
		super(activity);
		mAct = activity;
	}
	
	@Override
	protected AVDialog createDialog() {
		return new WWaitDialog("正在等待");
	}
	
	@Override
	protected void onTaskFail(int tag, IVAsyncTask task, Exception ex) {
		super.onTaskFail(tag, task, ex);
		mAct.showToast(getFailTxt());
	}
	
	protected String getFailTxt(){
		return "操作失败";
	}

}
