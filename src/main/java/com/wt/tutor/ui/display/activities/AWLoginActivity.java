/*
 * Login screen that wires the login, forgot-password and register buttons to abstract hooks. It
 * passes the typed phone and password to the login hook.
 */
package com.wt.tutor.ui.display.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.wt.tutor.R;
import com.wt.tutor.core.WBaseActivity;
import com.wt.tutor.mobile.core.WTitleLayoutController;

/**
 * 登录界面：手机号、密码，登录、忘记密码、注册
 */
public abstract class AWLoginActivity extends WBaseActivity {

	private EditText mEditPhone, mEditPassword;
	/**
	 * Protected, so subclasses can reach the login button.
	 */
	protected Button mBtnLogin;

	@Override
	protected void onLoadingView() {
		setContentView(R.layout.login_student);
	}

	@Override
	protected void onLoadedView() {
		WTitleLayoutController.initTitle(this, "登录", false);
		mEditPhone = (EditText) findViewById(R.id.et_account);
		mEditPassword = (EditText) findViewById(R.id.et_password);
		mBtnLogin = (Button) findViewById(R.id.btn_login);
		mBtnLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The phone is trimmed, but the password is passed exactly as typed, so leading or
				// trailing spaces stay part of it.
				onBtnLoginClick(mEditPhone.getText().toString().trim(), mEditPassword.getText().toString());
			}
		});
		findViewById(R.id.btn_forget).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBtnForgetClick();
			}
		});
		findViewById(R.id.btn_register).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBtnRegisterClick();
			}
		});
	}

	protected abstract void onBtnLoginClick(String phone, String password);

	protected abstract void onBtnForgetClick();

	protected abstract void onBtnRegisterClick();
}
