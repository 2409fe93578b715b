/*
 * Shows a fixed layout with a back-enabled title and the app's version name, read through WGlobal
 * and shown after the "版本" label.
 */
package com.wt.tutor.ui.display.activities;

import android.widget.TextView;

import com.wt.tutor.R;
import com.wt.tutor.core.WBaseActivity;
import com.wt.tutor.mobile.core.WGlobal;
import com.wt.tutor.mobile.core.WTitleLayoutController;

/**
 * 关于我们
 */
public abstract class AWAboutUsActivity extends WBaseActivity {

	@Override
	protected void onLoadingView() {
		setContentView(R.layout.about_us);
	}

	@Override
	protected void onLoadedView() {
		WTitleLayoutController.initTitle(this, "关于我们", true);
		((TextView) findViewById(R.id.tv_version_num)).setText("版本 " + WGlobal.getVersionName(this));
	}
}
