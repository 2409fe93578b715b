/*
 * Guide screen: OK opens the login screen, writes first_use as false with a synchronous commit,
 * then finishes.
 */
package com.wt.tutor.mobile;

public class WGuideActivity extends AWGuideActivity {

	@Override
	protected void onBtnOkClick() {
		startActivity(WLoginActivity.class);
		
		WGlobal.getDefaultPreferences(this). 
		edit().putBoolean("first_use", false).commit();
		
		finish();
	}

	@Override
	protected boolean onBtnBackClick() {
		return true;
	}
}
