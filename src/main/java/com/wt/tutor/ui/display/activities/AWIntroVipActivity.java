/*
 * Shows the VIP introduction layout with a back-enabled title, and leaves buying to the subclass.
 */
package com.wt.tutor.ui.display.activities;

import android.view.View;

import com.wt.tutor.R;
import com.wt.tutor.core.WBaseActivity;
import com.wt.tutor.mobile.core.WTitleLayoutController;

/**
 * VIP介绍，购买按钮（布局中onClick）进入套餐
 */
public abstract class AWIntroVipActivity extends WBaseActivity {

	@Override
	protected void onLoadingView() {
		setContentView(R.layout.intro_vip);
	}

	@Override
	protected void onLoadedView() {
		WTitleLayoutController.initTitle(this, "VIP会员", true);
	}

	/**
	 * Public and taking a View, so that the layout's onClick attribute can call it.
	 */
	public abstract void onBtnPayClick(View view);
}
