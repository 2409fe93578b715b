/*
 * Base teacher profile screen. On load it pulls every text field and image from abstract getters
 * in one pass and sets them on the layout, then wires the return, call and interrupt buttons to
 * hooks. The photo is the exception: setTeacherPhotoBitmap must put the image into img_photo
 * itself, which is why that view is stored in a protected field before the call.
 */
package com.wt.tutor.mobile;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

public abstract class AWTeacherInfoActivity extends UmengActivity {
	ImageButton callBtn, interruptBtn;
	/**
	 * Assigned before setTeacherPhotoBitmap runs, so the subclass can set the photo on it.
	 */
	protected ImageView img_photo;
	
	/**
	 * 获取老师信息
	 */
	protected abstract String getTeacherName();
	protected abstract String getTeacherSubject();
	protected abstract String getTeacherSchool();
	protected abstract String getTeacherGrade();
	protected abstract String getTeacherIntroduction();
	protected abstract String getTeacherExperience();
	protected abstract int getTeacherStatus();
	protected abstract String getTeacherStatusStr();
	protected abstract void setTeacherPhotoBitmap();
	protected abstract Bitmap getTeacherStarBitmap();
	protected abstract Bitmap getTeacherStatusBitmap();
	/**
	 * The resource id returned here becomes the call button's image, so the button's look can
	 * follow the teacher's status.
	 */
	protected abstract int getStatusResource();
	
	protected abstract void onBtnCallClick();
	protected abstract void onBtnInterruptClick();
	protected abstract void onBtnReturnClick();
	
	
	@Override
	protected int getLayoutId() {
		return R.layout.teacher_info;
	}

	@Override
	protected void onLoadedView() {
		img_photo = findImageViewById(R.id.img_photo);
		interruptBtn = findImageButtonById(R.id.btn_interrupt);
		callBtn = findImageButtonById(R.id.btn_call);
		// Each getter is called once here. Values that change later do not show until the view is
		// loaded again.
		findTextViewById(R.id.txt_name).setText(getTeacherName());
		findTextViewById(R.id.txt_subject).setText(getTeacherSubject());
		findTextViewById(R.id.txt_school).setText(getTeacherSchool());
		findTextViewById(R.id.txt_grade).setText(getTeacherGrade());
		findTextViewById(R.id.txt_status).setText(getTeacherStatusStr());
		findTextViewById(R.id.txt_introduction).setText(getTeacherIntroduction());
		findTextViewById(R.id.txt_experience).setText(getTeacherExperience());
		setTeacherPhotoBitmap();
		findImageViewById(R.id.img_star).setImageBitmap(getTeacherStarBitmap());
		findImageViewById(R.id.img_status).setImageBitmap(getTeacherStatusBitmap());
		findImageButtonById(R.id.btn_call).setImageResource(getStatusResource());
		this.setViewOnClickListener(R.id.btn_return);
		this.setViewOnClickListener(R.id.btn_call);
		this.setViewOnClickListener(R.id.btn_interrupt);
		
	}
	
	@Override
	protected void onClick(View view, int id){
		if(id==R.id.btn_return){
			onBtnReturnClick();
		}else if(id==R.id.btn_call){
			onBtnCallClick();
		}else if(id==R.id.btn_interrupt){
			onBtnInterruptClick();
		}
	}
	
}
