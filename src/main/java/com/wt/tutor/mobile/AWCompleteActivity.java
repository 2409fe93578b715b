/*
 * Registration-details form: taps on register, return, class and zone go to abstract handlers, and
 * updateZone writes the chosen zone and grade into text views. The getters read the current text
 * from the views on every call.
 */
package com.wt.tutor.mobile;

import android.view.View;

public abstract class AWCompleteActivity extends UmengActivity {

	@Override
	protected int getLayoutId() {
		return R.layout.complete;
	}

	@Override
	protected void onLoadedView() {
		setViewOnClickListener(R.id.btn_return);
		setViewOnClickListener(R.id.btn_register);
		setViewOnClickListener(R.id.layout_zone);
		setViewOnClickListener(R.id.layout_class);
		setViewOnClickListener(R.id.lay_nickname);
		setViewOnClickListener(R.id.lay_password);
	}
	
	@Override
	protected void onClick(View v, int id) {
		if(id == R.id.btn_register){
			onBtnRegisterClick();
		}else if(id == R.id.btn_return){
			onBtnReturnClick();
		}else if(id == R.id.layout_class){
			onBtnGradeClick();
		}else if(id == R.id.layout_zone){
			onBtnZoneClick();
		}
	}
	
	public void updateZone(String proString,String cityString,String claIndexString){
		// Joins province and city with a slash, so "A" and "B" show as "A/B", and getZone later
		// returns that whole string.
		findTextViewById(R.id.txt_zone).setText(proString + "/" + cityString);
		findTextViewById(R.id.txt_class).setText(claIndexString);
	}
	
	public String getNickname() {
		return findEditTextById(R.id.edit_nickname).getText().toString();
	}

	protected abstract void onBtnRegisterClick();
	protected abstract void onBtnReturnClick();
	protected abstract void onBtnZoneClick();
	protected abstract void onBtnGradeClick();
	
	public String getPassword() {
		return findEditTextById(R.id.edit_password).getText().toString();
	}
	
	public String getZone() {
		return findTextViewById(R.id.txt_zone).getText().toString();
	}
	
	/**
	 * Returns the text most recently written by updateZone's third argument, or whatever the
	 * layout holds before that.
	 */
	public String getGrade() {
		return findTextViewById(R.id.txt_class).getText().toString();
	}
}
