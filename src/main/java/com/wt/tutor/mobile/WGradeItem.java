/*
 * A list row showing a grade title. setGrade works only after onLoadedView has bound txt_grade
 * from grade_item.
 */
package com.wt.tutor.mobile;

import android.widget.TextView;

import org.prilarex.mobile.ui.AVListAdapterItem;

public class WGradeItem extends AVListAdapterItem {
	TextView txt_grade;
	@Override
	protected int getLayoutId() {
		return R.layout.grade_item;
	}

	@Override
	protected void onLoadedView() {
		txt_grade = findTextViewById(R.id.txt_grade);
	}

	public void setGrade(String title){
		txt_grade.setText(title);
	}
}
