/*
 * Base registration screen. It routes next, get-code and return taps to three hooks and exposes
 * the phone and verification code fields as strings read at call time.
 */
package com.wt.tutor.mobile;

import android.view.View;

public abstract class AWRegisterActivity extends UmengActivity {

	
	protected abstract void onBtnNextClick();
	protected abstract void onBtnGetCodeClick();
	protected abstract void onFinishClick();
	
	
	@Override
	protected int getLayoutId() {
		return R.layout.register;
	}

	@Override
	protected void onLoadedView() {
		setViewOnClickListener(R.id.btn_next);
		setViewOnClickListener(R.id.btn_get_code);
		setViewOnClickListener(R.id.btn_return);
	}
	
	@Override
	protected void onClick(View view, int id) {
		// Each registered id maps to exactly one hook; any other id is ignored.
		if(id==R.id.btn_next){
			onBtnNextClick();
		}else if(id==R.id.btn_get_code){
			onBtnGetCodeClick();
		}else if(id==R.id.btn_return){
			onFinishClick();
		}
		
	}
	
	public String getPhone(){
		return this.findEditTextById(R.id.edit_phone).getText().toString();
	}
	
	public String getVerification(){
		return this.findEditTextById(R.id.edit_verification).getText().toString();
	}
	
}
