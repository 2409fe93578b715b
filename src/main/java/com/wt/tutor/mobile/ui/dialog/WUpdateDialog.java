/*
 * Shows an update progress dialog that the user cannot cancel. The caller drives its progress bar
 * through setProgressState, and its cancel button reports to IWCloseUpdateListener before the
 * dialog closes.
 */
package com.wt.tutor.mobile.ui.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.ed.peiducanvas.R;

import org.prilarex.mobile.ui.AVDialog;
import org.prilarex.mobile.ui.delegate.IVClickDelegate;
import org.prilarex.mobile.ui.utils.VLayoutTag;
import org.prilarex.mobile.ui.utils.VViewTag;

@VLayoutTag(R.layout.update_dialog)
public class WUpdateDialog extends AVDialog implements IVClickDelegate{
	@VViewTag(R.id.btn_cancel_update)
	private Button mBtnCancelUpdate;

	private IWCloseUpdateListener mIWCloseUpdateListener;
	private ProgressBar mProgressBar;

	public WUpdateDialog(IWCloseUpdateListener iWCloseUpdateListener) {
		this.mIWCloseUpdateListener = iWCloseUpdateListener;
		this.setCancelable(false);
	}

	@Override
	public void onClick(View view) {
		if (view == mBtnCancelUpdate) {
			mIWCloseUpdateListener.onBtnCancelUpdate();
			this.close();
		}
	}
	
	@Override
	protected void onLoadedView() {
		// The bar is looked up by hand here instead of being injected, so a setProgressState call
		// made before the view loads hits a null field.
		mProgressBar=(ProgressBar) findViewById(R.id.pro_bar);
	}
	
	public void setProgressState(int size){
		mProgressBar.setProgress(size);
	}

	public static interface IWCloseUpdateListener {
		public void onBtnCancelUpdate();
	}
	

}
