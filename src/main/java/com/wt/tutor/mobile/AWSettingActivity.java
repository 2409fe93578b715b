/*
 * Base settings screen. It shows the app version, wires seven clickable areas to abstract hooks,
 * and uses hasStudent to switch between the settings panel and an embedded not-logged-in panel.
 * reLoad is public so a subclass can run that switch again after the login state changes.
 * showNewApp reveals a marker image.
 */
package com.wt.tutor.mobile;

import android.view.View;

public abstract class AWSettingActivity extends UmengActivity {

	/**
	 * 获取应用版本
	 * @return 应用版本
	 */
	protected abstract String getAppVer();
	
	/**
	 * 判断是否有学生
	 * @return 是否有学生
	 */
	protected abstract boolean hasStudent();
	
	protected abstract void onModifyPasswordClick();
	protected abstract void onGetNewAppClick();
	protected abstract void onSendSuggestionClick();
	protected abstract void onStartAboutUsClick();
	protected abstract void onBtnExitClick();
	protected abstract void onBtnLoginRegisterClick();
	protected abstract void onBtnRegisterClick();
	
	
	@Override
	protected int getLayoutId() {
		return R.layout.setting;
	}

	@Override
	protected void onLoadedView() {
		findTextViewById(R.id.txt_ver).setText(getAppVer());
		setViewOnClickListener(R.id.layout_password);
		setViewOnClickListener(R.id.layout_check_ver);
		setViewOnClickListener(R.id.btn_logout);
		setViewOnClickListener(R.id.btn_login);
		setViewOnClickListener(R.id.lay_register);
		setViewOnClickListener(R.id.layout_suggestion);
		setViewOnClickListener(R.id.layout_about_us);
		// Runs the same visibility check that a subclass can call later on demand.
		reLoad();
	}
	
	@Override
	protected void onClick(View view, int id) {
		// Base handling runs before the id dispatch below.
		super.onClick(view, id);
		if(id==R.id.layout_password){
			onModifyPasswordClick();
		} else if(id==R.id.layout_check_ver){
			onGetNewAppClick();
		} else if(id==R.id.btn_logout){
			onBtnExitClick();
		} else if(id==R.id.btn_login){
			onBtnLoginRegisterClick();
		} else if(id==R.id.lay_register){
			onBtnRegisterClick();
		} else if(id==R.id.layout_suggestion){
			onSendSuggestionClick();
		} else if(id==R.id.layout_about_us){
			onStartAboutUsClick();
		}
	}
	
	public void reLoad(){
		// INVISIBLE rather than GONE keeps the hidden panel's space in the layout.
		if(hasStudent()){
			this.findViewById(R.id.lay_setting).setVisibility(View.VISIBLE);
			this.findViewById(R.id.in_not_login).setVisibility(View.INVISIBLE);
		}else{
			this.findViewById(R.id.lay_setting).setVisibility(View.INVISIBLE);
			this.findViewById(R.id.in_not_login).setVisibility(View.VISIBLE);
		}
	}
	
	protected void showNewApp(){
		// Only shows the image; nothing in this class hides it again.
		this.findViewById(R.id.img_new_app).setVisibility(View.VISIBLE);
	}
	
}
