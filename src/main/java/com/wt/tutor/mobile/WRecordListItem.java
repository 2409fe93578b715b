/*
 * A record row showing a teacher name and a date. Both text views are found when the message_item
 * layout loads, so the setters must come after onLoadedView.
 */
package com.wt.tutor.mobile;

import android.widget.TextView;

import org.prilarex.mobile.ui.AVListAdapterItem;

public class WRecordListItem extends AVListAdapterItem {
	TextView txt_name;
	TextView txt_date;

	@Override
	protected int getLayoutId() {
		return R.layout.message_item;
	}

	@Override
	protected void onLoadedView() {
		txt_name = findTextViewById(R.id.txt_name);
		txt_date = findTextViewById(R.id.txt_date);
	}

	public void setTeacherName(String name) {
		txt_name.setText(name);
	}

	public void setDate(String date) {
		txt_date.setText(date);
	}
}
