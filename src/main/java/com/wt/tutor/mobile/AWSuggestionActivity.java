/*
 * Base feedback screen. Return and send taps go to two hooks, and getSuggestion gives the subclass
 * the typed text when sending.
 */
package com.wt.tutor.mobile;

import android.view.View;

public abstract class AWSuggestionActivity extends UmengActivity {

	
	protected abstract void onBtnFinishClick();
	protected abstract void onBtnSendClick();
	
	
	@Override
	protected int getLayoutId() {
		return R.layout.suggestion;
	}

	@Override
	protected void onLoadedView() {
		setViewOnClickListener(R.id.btn_return);
		setViewOnClickListener(R.id.btn_send);
	}
	
	@Override
	protected void onClick(View view, int id) {
		if(id==R.id.btn_return){
			onBtnFinishClick();
		}else if(id==R.id.btn_send){
			onBtnSendClick();
		}
	}
	
	protected String getSuggestion(){
		// Read fresh from the field on each call.
		return this.findEditTextById(R.id.edit_suggestion).getText().toString();
	}
}
