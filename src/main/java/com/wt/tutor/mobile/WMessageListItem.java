/*
 * A list row for a message. The date and content text views are bound from message_item in
 * onLoadedView, and both setters need that binding first.
 */
package com.wt.tutor.mobile;

import android.widget.TextView;

import org.prilarex.mobile.ui.AVListAdapterItem;

public class WMessageListItem extends AVListAdapterItem {

	TextView mDate;
	TextView mContent;

	@Override
	protected int getLayoutId() {
		return R.layout.message_item;
	}

	@Override
	protected void onLoadedView() {
		mDate = findTextViewById(R.id.txt_date);
		mContent = findTextViewById(R.id.txt_content);
	}

	public void setContent(String content) {
		mContent.setText(content);

	}

	public void setDate(String date) {
		mDate.setText(date);
	}
}
