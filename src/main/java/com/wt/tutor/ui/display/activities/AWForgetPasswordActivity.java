package com.wt.tutor.ui.display.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.wt.tutor.R;
import com.wt.tutor.core.WBaseActivity;
import com.wt.tutor.mobile.core.WTitleLayoutController;

/**
 * 找回密码：输入注册时的手机号，由子类请求服务器发送密码
 */
public abstract class AWForgetPasswordActivity extends WBaseActivity {
	private EditText mEditPhone;
	private Button mBtnFind;

	@Override
	protected void onLoadingView() {
		setContentView(R.layout.forget_password);
	}

	@Override
	protected void onLoadedView() {
		WTitleLayoutController.initTitle(this, getString(R.string.txt_forget), true);
		mEditPhone = (EditText) findViewById(R.id.et_phone_number);
		mBtnFind = (Button) findViewById(R.id.btn_find);
		mBtnFind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBtnFindClick(mEditPhone.getText().toString().trim());
			}
		});
	}

	protected abstract void onBtnFindClick(String phone);
}
