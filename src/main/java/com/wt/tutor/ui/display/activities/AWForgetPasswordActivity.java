/*
 * Password recovery screen: it reads the phone number and passes it to the subclass when the find
 * button is pressed.
 */
package com.wt.tutor.ui.display.activities;

import android.view.View;
import android.widget.EditText;

import com.wt.tutor.R;
import com.wt.tutor.core.WBaseActivity;
import com.wt.tutor.mobile.core.WTitleLayoutController;

/**
 * 找回密码：填写手机号，密码发到手机上
 */
public abstract class AWForgetPasswordActivity extends WBaseActivity {

	private EditText mEditPhone;

	@Override
	protected void onLoadingView() {
		setContentView(R.layout.forget_password);
	}

	@Override
	protected void onLoadedView() {
		WTitleLayoutController.initTitle(this, "找回密码", true);
		mEditPhone = (EditText) findViewById(R.id.et_phone);
		findViewById(R.id.btn_find).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The phone number is trimmed of surrounding spaces. No other check is made here
				// before onBtnFindClick.
				onBtnFindClick(mEditPhone.getText().toString().trim());
			}
		});
	}

	protected abstract void onBtnFindClick(String phone);
}
