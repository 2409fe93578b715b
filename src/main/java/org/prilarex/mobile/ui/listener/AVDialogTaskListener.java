package org.prilarex.mobile.ui.listener;

import org.prilarex.comm.request.VReqResultContext;
import org.prilarex.mobile.ui.IVDialog;
import org.prilarex.mobile.ui.IVSurface;

/**
 * Shows createDialog() on the screen while the request runs and closes it before the result is
 * handed on.
 */
public abstract class AVDialogTaskListener extends AVMobileTaskListener {

	private final IVSurface mSurface;
	private IVDialog mDialog;

	public AVDialogTaskListener(IVSurface surface) {
		super(surface);
		mSurface = surface;
	}

	protected abstract IVDialog createDialog();

	@Override
	public void taskStarted() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mDialog = createDialog();
				mSurface.showDialog(mDialog);
			}
		});
	}

	@Override
	void onTaskFinished(VReqResultContext context) {
		if (mDialog != null) {
			mSurface.closeDialog(mDialog);
			mDialog = null;
		}
		super.onTaskFinished(context);
	}

}
