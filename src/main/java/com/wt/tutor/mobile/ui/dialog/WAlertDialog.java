/*
 * Two-button confirmation dialog whose title and message come from a string array passed under
 * KEY_ALERT. Confirm calls the listener's onAlert and then closes. Cancel closes, and when the
 * dialog was built with exitApp true it also calls finishAll.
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

@VLayoutTag(R.layout.alert_dialog)
public class WAlertDialog extends AVDialog implements IVClickDelegate{
	/**AlertDialog提示数组 {title,context}  */
	public static VParamKey<String[]>	KEY_ALERT		= new VParamKey<String[]>(null);
	
	@VViewTag(R.id.btn_cancel)
	private ImageButton mImageButtonCancel;
	@VViewTag(R.id.btn_done)
	private ImageButton mImageButtonDone;
	@VViewTag(R.id.txt_title)
	private TextView    mTextViewTitle;
	@VViewTag(R.id.txt_inform)
	private TextView 	mTextViewInform;
	
	private WAlertListener mWAlertListener;
	private String       mStrTitle;
	private String       mStrInform;
	/**取消后是否退出程序  */
	private boolean 	 mExitApp;
	private String[]     mAlertArray;
	
	@Override
	protected void onLoadingView() {
		// The strings are read in onLoadingView and applied in onLoadedView, once the text views
		// are bound.
		mAlertArray = getTransmitData(KEY_ALERT);
		mStrTitle   = mAlertArray[0];
		mStrInform  = mAlertArray[1];
	}

	public WAlertDialog(WAlertListener alertListener) {
		this.mWAlertListener = alertListener;
	}
	/**传入参数取消后是否退出程序 */
	public WAlertDialog(WAlertListener alertListener, boolean exitApp) {
		this.mExitApp = exitApp;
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
			// The listener runs before the dialog closes.
			mWAlertListener.onAlert();
			close();
		} else if (v == mImageButtonCancel) {
			// With the one-argument constructor this stays false. In exit mode the order is close,
			// finishAll, then close again.
			if (mExitApp==true) {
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
