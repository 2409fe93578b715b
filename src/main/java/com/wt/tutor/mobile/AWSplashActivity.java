/*
 * Splash screen base that only supplies its layout; loading adds nothing.
 */
package com.wt.tutor.mobile;

public abstract class AWSplashActivity extends UmengActivity {
	
	@Override
	protected int getLayoutId() {
		return R.layout.splash;
	}
	@Override
	protected void onLoadedView() {
		
	}

}
