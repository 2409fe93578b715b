/*
 * Single-button notice dialog whose text may be set before or after its view loads. update always
 * stores the title and content but writes them only once mLoaded is set, and onLoadedView applies
 * the stored values.
 */
package com.wt.tutor.mobile;

import android.view.View;

import org.prilarex.mobile.ui.AVDialog;

/**
 * 一个确定按钮的提示框：标题 + 内容
 */
public class WMsgNotifierOneDialog extends AVDialog {

	public interface IWMsgNotifierOneControl {
		void onBtnOKClick();
	}

	private IWMsgNotifierOneControl mControl;
	private String mTitle;
	private String mContent;
	private boolean mLoaded;

	@Override
	protected int getLayoutId() {
		return R.layout.inform_dialog;
	}

	@Override
	protected void onLoadedView() {
		mLoaded = true;
		setViewOnClickListener(R.id.btn_done);
		update(mTitle, mContent);
	}

	public void setControl(IWMsgNotifierOneControl control) {
		mControl = control;
	}

	public void update(String title, String content) {
		mTitle = title;
		mContent = content;
		if (mLoaded) {
			findTextViewById(R.id.txt_title).setText(title);
			findTextViewById(R.id.txt_inform).setText(content);
		}
	}

	@Override
	protected void onClick(View v, int id) {
		if (id == R.id.btn_done) {
			// Closes first, then calls the control if one is set; with no control, the button only
			// closes.
			close();
			if (mControl != null) {
				mControl.onBtnOKClick();
			}
		}
	}
}
