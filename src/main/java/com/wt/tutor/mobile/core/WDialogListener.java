package com.wt.tutor.mobile.core;

import com.wt.tutor.mobile.ui.dialog.WWaitDialog;

import org.prilarex.comm.request.VReqResultContext;
import org.prilarex.mobile.ui.IVDialog;
import org.prilarex.mobile.ui.IVSurface;
import org.prilarex.mobile.ui.listener.AVDialogTaskListener;

/**
 * Task listener that shows a waiting dialog with a fixed "loading, please wait" message while a
 * request runs.
 */
public class WDialogListener extends AVDialogTaskListener {

	public WDialogListener(IVSurface surface) {
		super(surface);
	}

	@Override
	protected IVDialog createDialog() {
		return new WWaitDialog("正在加载中，请稍候");
	}

	/**
	 * Both result hooks are empty, so this listener adds nothing beyond the dialog.
	 */
	@Override
	protected void taskSucceed(VReqResultContext reqResultContext) {
		
	}

	@Override
	protected void taskFailed(int errCode, String errDesc, VReqResultContext reqResultContext) {
		
	}

}
