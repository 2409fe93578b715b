/*
 * Dialog that edits one user field. The title labels it and cancel closes it. Done trims the input
 * and refuses empty text with a toast; otherwise it closes and hands the text to the control.
 */
package com.wt.tutor.mobile;

import android.view.View;

import org.prilarex.mobile.ui.AVDialog;

/**
 * 修改一项用户信息：确定后把输入交给 IWModifyUserControl
 */
public class WModifyUserDialog extends AVDialog {

	/**
	 * Passed back unchanged, so one control can tell which field was edited.
	 */
	private final int mControlId;
	private final IWModifyUserControl mControl;
	private final String mTitle;

	public WModifyUserDialog(int controlId, IWModifyUserControl control, String title) {
		mControlId = controlId;
		mControl = control;
		mTitle = title;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.modify_dialog;
	}

	@Override
	protected void onLoadedView() {
		findTextViewById(R.id.txt_title).setText(mTitle);
		setViewOnClickListener(R.id.btn_modify_cancel);
		setViewOnClickListener(R.id.btn_modify_done);
	}

	@Override
	protected void onClick(View v, int id) {
		if (id == R.id.btn_modify_done) {
			// Whitespace-only input trims to empty and is refused as well.
			String text = ((android.widget.EditText) findViewById(R.id.edit_modify)).getText().toString().trim();
			if (text.length() == 0) {
				showToast(mTitle + "不能为空");
				return;
			}
			close();
			mControl.onModifyUserClick(mControlId, text);
		} else if (id == R.id.btn_modify_cancel) {
			close();
		}
	}
}
