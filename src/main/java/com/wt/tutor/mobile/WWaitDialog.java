/*
 * Shows a modal wait dialog with caller-supplied text that the user cannot dismiss, since
 * isCancelable returns false.
 */
package com.wt.tutor.mobile;

import org.prilarex.mobile.ui.AVDialog;

public class WWaitDialog extends AVDialog {

	private String mText;

	public WWaitDialog(String text) {
		mText = text;
	}

	@Override
	public boolean isCancelable() {
		return false;
	}

	@Override
	protected void onLoadedView() {
		findTextViewById(R.id.txt_wait).setText(mText);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.wait;
	}

}
