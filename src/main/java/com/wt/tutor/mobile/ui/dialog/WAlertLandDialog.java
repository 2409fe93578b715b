/*
 * Landscape-layout form of the two-button alert. The title and message come from a two-element
 * array under KEY_ALERT. Confirm runs the listener and closes, while cancel closes and, in exit
 * mode, also calls finishAll.
 */
package com.wt.tutor.mobile.ui.dialog;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ed.peiducanvas.R;

import org.prilarex.mobile.ui.AVDialog;
import org.prilarex.mobile.ui.delegate.IVClickDelegate;
import org.prilarex.mobile.ui.utils.VLayoutTag;
import org.prilarex.mobile.ui.utils.VViewTag;
import org.prilarex.utils.base.VParamKey;

@VLayoutTag(R.layout.alert_dialog_land)
public class WAlertLandDialog extends AVDialog implements IVClickDelegate {
	/**
	 * Element 0 is the title and element 1 the message. An array with fewer than two elements
	 * fails in onLoadingView.
	 */
	public static VParamKey<String[]>	KEY_ALERT	= new VParamKey<String[]>(null);
	
	@VViewTag(R.id.btn_cancel)
	private ImageButton mImageButtonCancel;
	@VViewTag(R.id.btn_done)
	private ImageButton mImageButtonDone;
	@VViewTag(R.id.txt_title)
	private TextView mTextViewTitle;
	
	@VViewTag(R.id.txt_inform)
	private TextView mTextViewInform;
	

	private WAlertListener mWAlertListener;
	private String       mStrTitle;
	private String       mStrInform;
	/**
	 * Stays false unless the two-argument constructor is used.
	 */
	private boolean      mBooExitApp;
	private String[]     mAlertArray;
	
	
	@Override
	protected void onLoadingView() {
		mAlertArray = getTransmitData(KEY_ALERT);
		mStrTitle   = mAlertArray[0];
		mStrInform  = mAlertArray[1];
	}

	public WAlertLandDialog(WAlertListener alertListener) {
		this.mWAlertListener = alertListener;
	}
	/**取消后退出程序 */
	public WAlertLandDialog(WAlertListener alertListener, int type) {
		this.mBooExitApp = true;
		this.mWAlertListener = alertListener;
	}

	@Override
	protected void onLoadedView() {
		mTextViewTitle.setText(mStrTitle);
		mTextViewInform.setText(mStrInform);
	}

	@Override
	public void onClick(View v) {
		if (v == mImageButtonDone) {
			mWAlertListener.onAlert();
			close();
		} else if (v == mImageButtonCancel) {
			// In exit mode the order is close, finishAll, then close again; otherwise the dialog
			// only closes.
			if (mBooExitApp==true) {
				close();
				finishAll();
			}
			close();
		}
	}
	
	public interface WAlertListener {
		public void onAlert();
	}
}
