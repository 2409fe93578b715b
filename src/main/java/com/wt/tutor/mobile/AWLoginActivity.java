/*
 * Base login screen. It wires the login and register buttons to two abstract hooks and exposes the
 * typed phone number and password as strings for the subclass to read when handling them.
 */
package com.wt.tutor.mobile;

import android.view.View;

public abstract class AWLoginActivity extends UmengActivity {

	
	protected abstract void onBtnLoginClick();
	protected abstract void onRegisterClick();
	
	@Override
	protected int getLayoutId() {
		return R.layout.login;
	}

	@Override
	protected void onLoadedView() {
		setViewOnClickListener(R.id.btn_login);
		setViewOnClickListener(R.id.btn_register);
	}
	
	@Override
	protected void onClick(View view, int id) {
		if(id==R.id.btn_login){
			onBtnLoginClick();
		}else if(id==R.id.btn_register){
			onRegisterClick();
		}
	}
	
	public String getPhone(){
		// Reads the field's current text on each call; nothing is cached.
		return findEditTextById(R.id.edit_phone).getText().toString();
	}
	
	public String getPassword(){
		return findEditTextById(R.id.edit_password).getText().toString();
	}
	
}
