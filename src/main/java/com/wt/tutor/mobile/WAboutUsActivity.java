/*
 * Completes the abstract about screen by closing the activity when its finish callback fires.
 */
package com.wt.tutor.mobile;

/**
 * 关于我们界面的主类
 * 
 */
public class WAboutUsActivity extends AWAboutUsActivity {

	@Override
	protected void onBtnFinishClick() {
		finish();
	}

}
