/*
 * Sub-page that shows a service teacher's introduction and experience text. The teacher is
 * supplied to the constructor and must be non-null, because onLoadedView reads from it directly.
 */
package com.wt.tutor.mobile.ui.activity;

import android.widget.TextView;

import com.ed.peiducanvas.R;
import com.wt.tutor.model.WServiceTeacher;

import org.prilarex.mobile.ui.AVVirtualActivity;
import org.prilarex.mobile.ui.utils.VLayoutTag;
import org.prilarex.mobile.ui.utils.VViewTag;

@VLayoutTag(R.layout.teacher_introduction)
public class WServiceIntroductionActivity extends AVVirtualActivity {
	@VViewTag(R.id.txt_intro)
	private TextView mTextViewIntro;
	@VViewTag(R.id.txt_experience)
	private TextView mTextViewExperience;

	private WServiceTeacher mTeacher;

	public WServiceIntroductionActivity(WServiceTeacher teacher) {
		mTeacher = teacher;
	}

	@Override
	protected void onLoadedView() {
		// The superclass call comes first, before this class sets the two text fields.
		super.onLoadedView();
		mTextViewIntro.setText(mTeacher.getIntro());
		mTextViewExperience.setText(mTeacher.getExperience());
	}
}
