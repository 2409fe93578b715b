/*
 * Screen with the about layout whose only handled tap, the return button, is passed to the
 * subclass through onBtnFinishClick.
 */
package com.wt.tutor.mobile;

import android.view.View;

public abstract class AWAboutUsActivity extends UmengActivity {

	@Override
	protected int getLayoutId() {
		return R.layout.aboutus;
	}

	@Override
	protected void onLoadedView() {
		setViewOnClickListener(R.id.btn_return);
	}

	@Override
	protected void onClick(View v, int id) {
		if(id == R.id.btn_return){
			onBtnFinishClick();
		}
	}
	
	protected abstract void onBtnFinishClick();

}
