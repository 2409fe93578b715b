/*
 * Shows a dialog whose title, message and button text come from three transmit keys. It offers a
 * close control and a button that opens the VIP introduction screen. Both controls close the
 * dialog; the VIP button starts WVipActivity first.
 */
package com.wt.tutor.mobile.ui.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ed.peiducanvas.R;
import com.wt.tutor.mobile.ui.activity.WVipActivity;

import org.prilarex.mobile.ui.AVDialog;
import org.prilarex.mobile.ui.delegate.IVClickDelegate;
import org.prilarex.mobile.ui.utils.VLayoutTag;
import org.prilarex.mobile.ui.utils.VViewTag;
import org.prilarex.utils.base.VParamKey;

@VLayoutTag(R.layout.vip_dialog)
public class WAddVipDialog extends AVDialog implements IVClickDelegate {
	/**
	 * Each key defaults to null, so the caller should set all three before showing the dialog.
	 */
	public static final VParamKey<String>	KEY_TITLE	= new VParamKey<String>(null);
	public static final VParamKey<String>	KEY_INFO	= new VParamKey<String>(null);
	public static final VParamKey<String>	KEY_BUTTON	= new VParamKey<String>(null);

	@VViewTag(value = R.id.btn_close, clickable = true)
	private RelativeLayout	mViewClose;
	@VViewTag(R.id.btn_vip)
	private Button			mButtonVip;

	@VViewTag(R.id.txt_title)
	private TextView		mViewTitle;
	@VViewTag(R.id.txt_inform)
	private TextView		mViewInform;

	private int				mType;

	private String			mStringTitle;
	private String			mStringInfoStr;
	private String			mStringButtonStr;

	public WAddVipDialog(int type) {
		mType = type;
	}

	@Override
	protected void onLoadedView() {
		super.onLoadedView();
		super.onLoadingView();
		// The values are read after the views are bound, so they are applied to the views right
		// away.
		mStringTitle = getTransmitData(KEY_TITLE);
		mStringInfoStr = getTransmitData(KEY_INFO);
		mStringButtonStr = getTransmitData(KEY_BUTTON);
		mViewTitle.setText(mStringTitle);
		mViewInform.setText(mStringInfoStr);
		mButtonVip.setText(mStringButtonStr);
	}

	@Override
	public void onClick(View v) {
		if (v == mViewClose) {
			close();
		} else if (v == mButtonVip) {
			// Opens the introduction screen first and then dismisses this dialog.
			startActivity(createIntent(WVipActivity.class));
			close();
		}

	}

}
