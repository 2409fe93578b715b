/*
 * Base screen for when nobody is logged in. It extends AVActivity directly and forwards the login
 * button and the register area to two hooks.
 */
package com.wt.tutor.mobile;

import android.view.View;

import org.prilarex.mobile.ui.AVActivity;

public abstract class AWNotLoginActivity extends AVActivity {

	protected abstract void onBtnLoginClick();
	protected abstract void onBtnRegisterClick();
	
	@Override
	protected int getLayoutId() {
		return R.layout.not_login;
	}

	@Override
	protected void onLoadedView() {
		setViewOnClickListener(R.id.btn_login);
		setViewOnClickListener(R.id.lay_register);
	}
	
	@Override
	protected void onClick(View view, int id) {
		if(id==R.id.btn_login){
			onBtnLoginClick();
			return;
		}else if(id==R.id.lay_register){
			onBtnRegisterClick();
			return;
		}
	}
	
}
