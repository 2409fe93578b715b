/*
 * Base student profile screen. It registers eight clickable areas and maps each one to its own
 * abstract hook: editing name, nickname, city and grade, plus records, login, register and the
 * mission item. The two documented getters leave the student's time values to the subclass.
 */
package com.wt.tutor.mobile;

import android.view.View;

public abstract class AWStudentInfoActivity extends UmengActivity {
	
	/**
	 * 获取学生时间
	 * @return 学生时间
	 */
	protected abstract String getStudentTime();
	
	/**
	 * 获取学生剩余时间
	 * @return 学生剩余时间
	 */
	protected abstract String getStudentResidue();
	
	protected abstract void onTxtZoneClick();
	protected abstract void onTxtGradeClick();
	protected abstract void onTxtNicknameClick();
	protected abstract void onTxtNameClick();
	protected abstract void onRecordClick();
	protected abstract void onBtnLoginClick();
	protected abstract void onBtnRegisterClick();
	protected abstract void onSendWXClick();
	

	@Override
	protected int getLayoutId() {
		return R.layout.student_info;
	}

	@Override
	protected void onLoadedView() {
		setViewOnClickListener(R.id.layout_nickname);
		setViewOnClickListener(R.id.layout_true_name);
		setViewOnClickListener(R.id.layout_city);
		setViewOnClickListener(R.id.layout_grade);
		setViewOnClickListener(R.id.layout_record);
		setViewOnClickListener(R.id.btn_login);
		setViewOnClickListener(R.id.lay_register);
		setViewOnClickListener(R.id.layout_mission);
	}
	
	@Override
	protected void onClick(View view, int id){
		// Layout ids and hook names differ. layout_city calls onTxtZoneClick, layout_true_name
		// calls onTxtNameClick, and layout_mission calls onSendWXClick.
		if(id==R.id.layout_true_name){
			onTxtNameClick();
		}else if(id==R.id.layout_nickname){
			onTxtNicknameClick();
		}else if(id==R.id.layout_city){
			onTxtZoneClick();
		}else if(id==R.id.layout_grade){
			onTxtGradeClick();
		}else if(id==R.id.layout_record){
			onRecordClick();
		}else if(id==R.id.btn_login){
			onBtnLoginClick();
		}else if(id==R.id.lay_register){
			onBtnRegisterClick();
		}
		else if(id==R.id.layout_mission){
			onSendWXClick();
		}
	}
	
	
}
