/*
 * Shows an introduction screen with a title bar and an apply button. Tapping the button opens a
 * server page through an ACTION_VIEW intent, passing the current student's phone and id as query
 * parameters, then closes this screen.
 */
package com.wt.tutor.mobile.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;

import com.ed.peiducanvas.R;
import com.wt.tutor.mobile.core.WGlobal;
import com.wt.tutor.mobile.core.WNetworkUtil;
import com.wt.tutor.mobile.core.WTitleLayoutController;

import org.prilarex.mobile.ui.AVActivity;
import org.prilarex.mobile.ui.delegate.IVClickDelegate;
import org.prilarex.mobile.ui.utils.VLayoutTag;
import org.prilarex.mobile.ui.utils.VViewTag;

@VLayoutTag(R.layout.combo)
public class WVipActivity extends AVActivity implements IVClickDelegate{
	@VViewTag(R.id.btn_apply)
	private Button	mButtonApply;
	@Override
	protected void onLoadedView() {
		super.onLoadedView();
		WTitleLayoutController.initTitle(this, "VIP介绍", true);
	}
	@Override
	public void onClick(View v) {
		if(v==mButtonApply){//申请vip
			// The student comes from WGlobal, so a student must already be set before the button
			// is tapped.
			Intent it=new Intent(Intent.ACTION_VIEW, Uri.parse(WNetworkUtil.SERVER_ADDRESS + "android/bm.aspx?p="+WGlobal.getStudent().getPhone()+"&id="+WGlobal.getStudent().getId()));
			startActivity(it);
			// Finishing after starting the intent means that coming back from the external page
			// does not return to this screen.
			finish();
		}
	}

}
