/*
 * First registration step with a resend countdown. Both buttons hand the subclass the trimmed
 * phone number and mRunnable, and the next button also passes the code without trimming. getCode
 * starts the countdown and onRecovery ends it; getCode is never called in this class, so the
 * subclass starts it.
 */
package com.wt.tutor.ui.display.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.wt.tutor.R;
import com.wt.tutor.core.WBaseActivity;
import com.wt.tutor.mobile.core.WTitleLayoutController;

/**
 * 注册第一步：手机号与验证码，获取验证码后120秒内不能再次获取
 */
public abstract class AWRegisterFirstActivity extends WBaseActivity {

	private EditText mEditPhone, mEditCode;
	private Button mBtnCode;
	private int mResidueSecond;

	/**
	 * Ticks once per second: after the first second 120 becomes 119, the text is updated and the
	 * tick is rescheduled. This repeats until the value reaches 0 and onRecovery re-enables the
	 * button, about 120 seconds after getCode.
	 */
	private final Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			mResidueSecond--;
			if (mResidueSecond <= 0) {
				onRecovery();
			} else {
				mBtnCode.setText(mResidueSecond + "秒后获取验证码");
				postRunnable(this, 1000);
			}
		}
	};

	@Override
	protected void onLoadingView() {
		setContentView(R.layout.register_first);
	}

	@Override
	protected void onLoadedView() {
		WTitleLayoutController.initTitle(this, "注册", true);
		mEditPhone = (EditText) findViewById(R.id.et_phone);
		mEditCode = (EditText) findViewById(R.id.et_code);
		mBtnCode = (Button) findViewById(R.id.btn_code);
		mBtnCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBtnCodeClick(mEditPhone.getText().toString().trim(), mRunnable);
			}
		});
		findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBtnNextClick(mEditPhone.getText().toString().trim(), mEditCode.getText().toString(), mRunnable);
			}
		});
	}

	protected void getCode() {
		mResidueSecond = 120;
		mBtnCode.setEnabled(false);
		mBtnCode.setText(mResidueSecond + "秒后获取验证码");
		postRunnable(mRunnable, 1000);
	}

	protected void onRecovery() {
		// Cancels any pending tick, so calling this before the count reaches zero stops the
		// countdown and restores the button at once.
		removeRunnable(mRunnable);
		mBtnCode.setEnabled(true);
		mBtnCode.setText("获取验证码");
	}

	protected abstract void onBtnNextClick(String phone, String code, Runnable runnable);

	protected abstract void onBtnCodeClick(String phone, Runnable runnable);
}
