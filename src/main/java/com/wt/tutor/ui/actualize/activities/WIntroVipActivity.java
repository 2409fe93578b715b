/*
 * Intro screen whose pay button opens WPurchaseActivity, forwarding the activity class it received
 * under FINISH_TO_ACTIVITY under the purchase screen's key of the same name. onLoadedView must run
 * first so the field holds that class.
 */
package com.wt.tutor.ui.actualize.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.wt.tutor.ui.display.activities.AWIntroVipActivity;

import org.prilarex.utils.base.VParamKey;

public class WIntroVipActivity extends AWIntroVipActivity {

	/**
	 * Key for the activity class that is handed on to the purchase screen.
	 */
	public static final VParamKey<Class<? extends Activity>> FINISH_TO_ACTIVITY = new VParamKey<Class<? extends Activity>>(null);

	private Class<? extends Activity> mFinishToActivity;

	@Override
	protected void onLoadedView() {
		super.onLoadedView();
		mFinishToActivity = getTransmitData(FINISH_TO_ACTIVITY);
	}

	@Override
	public void onBtnPayClick(View view) {
		Intent intent = createIntent(WPurchaseActivity.class, createTransmitData(WPurchaseActivity.FINISH_TO_ACTIVITY, mFinishToActivity));
		startActivity(intent);
	}
}
