/*
 * Shows a dialog from the no_money layout that offers three exits: opening WVipActivity, opening
 * the phone dialer on a fixed number, or just closing. onClick finds the clicked view by comparing
 * it by identity with the injected fields. Each handled branch ends by closing the dialog.
 */
package com.wt.tutor.mobile.ui.dialog;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.ed.peiducanvas.R;
import com.wt.tutor.mobile.ui.activity.WVipActivity;

import org.prilarex.mobile.ui.AVDialog;
import org.prilarex.mobile.ui.IVActivity;
import org.prilarex.mobile.ui.delegate.IVClickDelegate;
import org.prilarex.mobile.ui.utils.VLayoutTag;
import org.prilarex.mobile.ui.utils.VViewTag;

@VLayoutTag(R.layout.no_money)
public class WNoMoneyDialog extends AVDialog implements IVClickDelegate
{

	@VViewTag(clickable=true, value = R.id.btn_close)
	private RelativeLayout mLayoutClose;
	
	@VViewTag(R.id.btn_details)
	private Button mButtonDetails;
	
	@VViewTag(R.id.btn_call)
	private Button mButtonCall;

	private IVActivity mActivity;
	
	private int mIntSource; 
	public WNoMoneyDialog(IVActivity activity, int intSource)
	{
		mActivity = activity;
		mIntSource = intSource;
	}

	@Override
	public void onClick(View view)
	{
		if (view == mButtonDetails) {
			//购买VIP界面
			startActivity(WVipActivity.class);
			close();
		} else if (view == mButtonCall) {
			// ACTION_DIAL only fills in the number in the dialer, so the user still places the
			// call, and no call permission is needed here.
			Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:4000000000"));
			mActivity.startActivity(intent);
			close();
		} else if (view == mLayoutClose) {
			close();
		}
	}
}
