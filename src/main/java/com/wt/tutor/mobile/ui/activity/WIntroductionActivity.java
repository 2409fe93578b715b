/*
 * Shows a teacher's introduction and experience text in a virtual page built around the WTeacher
 * handed to the constructor.
 */
package com.wt.tutor.mobile.ui.activity;

import android.widget.TextView;

import com.ed.peiducanvas.R;
import com.wt.tutor.model.WTeacher;

import org.prilarex.mobile.ui.AVVirtualActivity;
import org.prilarex.mobile.ui.utils.VLayoutTag;
import org.prilarex.mobile.ui.utils.VViewTag;

/**
 * 老师介绍
 */
@VLayoutTag(R.layout.teacher_introduction)
public class WIntroductionActivity extends AVVirtualActivity {

	// 老师介绍
	@VViewTag(R.id.txt_intro)
	private TextView mTextViewIntro;
	// 老师经历
	@VViewTag(R.id.txt_experience)
	private TextView mTextViewExperience;
	
	/**
	 * Set only by the constructor and read in onLoadedView, so it must be non-null.
	 */
	private WTeacher mTeacher;
	
	public WIntroductionActivity(WTeacher teacher){
		mTeacher = teacher;
	}
	
	@Override
	protected void onLoadedView() {
		super.onLoadedView();
		// The base setup runs first, then both labels are filled from the teacher.
		mTextViewIntro.setText(mTeacher.getIntro());
		mTextViewExperience.setText(mTeacher.getExperience());
	}

}
