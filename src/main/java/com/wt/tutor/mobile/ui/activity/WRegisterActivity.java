/*
 * First step of registration: the user enters a phone number, asks the server for a verification
 * code, then submits the code to move on to WCompleteActivity. Requesting a code disables the
 * request button and starts mRunnable, a one-second countdown from residueSecond that onRecovery
 * ends by restoring the label, resetting the counter to 120 and re-enabling the button. The code
 * returned by the server is saved in the default SharedPreferences under the security string
 * resource plus the phone number. The next-step handler reads that same key to check what the user
 * typed.
 */
package com.wt.tutor.mobile.ui.activity;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ed.peiducanvas.R;
import com.wt.tutor.mobile.core.UMengActivity;
import com.wt.tutor.mobile.core.WDialogListener;
import com.wt.tutor.mobile.core.WGlobal;
import com.wt.tutor.mobile.core.WShowInfoDialogUtil;
import com.wt.tutor.mobile.core.WStringWhiteSpaceUtil;
import com.wt.tutor.mobile.core.WTitleLayoutController;
import com.wt.tutor.model.WSecurityCode;
import com.wt.tutor.model.WStudent;

import org.prilarex.comm.request.VReqResultContext;
import org.prilarex.mobile.ui.delegate.IVClickDelegate;
import org.prilarex.mobile.ui.utils.VLayoutTag;
import org.prilarex.mobile.ui.utils.VViewTag;
import org.prilarex.utils.VStringUtil;

@VLayoutTag(value = R.layout.register)
public class WRegisterActivity extends UMengActivity implements IVClickDelegate {
	private final String verificationString = "获取验证码";

	@VViewTag(R.id.edit_phone)
	private EditText mEditPhone;
	@VViewTag(R.id.btn_verification)
	private Button mBtnVerification;
	@VViewTag(R.id.edit_code)
	private EditText mEditCode;
	@VViewTag(R.id.btn_down)
	private Button mBtnNext;

	/**
	 * Seconds left before another code can be requested; it is shown on the button, lowered by
	 * mRunnable and reset to 120 by onRecovery.
	 */
	private int residueSecond = 120;

	@Override
	protected void onLoadedView() {
		WTitleLayoutController.initTitle(this, "我要注册", true);
	}

	@Override
	public void onClick(View v) {
		if (v == mBtnVerification) {
			String phone = mEditPhone.getText().toString();
			// Only numbers shorter than 11 characters are rejected, so a longer entry still goes
			// to the server.
			if (VStringUtil.isNullOrEmpty(phone) || phone.length() < 11)
				WShowInfoDialogUtil.showDialog(this, "请填入正确电话号码");
			else {
				// The button is disabled and the first tick is posted before the request is sent,
				// so repeated taps cannot start a second request or a second countdown.
				mBtnVerification.setEnabled(false);
				mBtnVerification.setText(residueSecond + "秒后获取验证码");
				postRunnable(mRunnable, 1000);
				WStudent student = new WStudent();
				student.setPhone(phone);
				WGlobal.getReqManager().getSecurityCode(WGlobal.HTTP_PROTOCOL, student,
						new WDialogListener(this) {
							@Override
							protected void taskSucceed(
									VReqResultContext reqResult) {
								WSecurityCode securityCode = reqResult
										.getModelArg(0, new WSecurityCode());
								SharedPreferences sf = PreferenceManager
										.getDefaultSharedPreferences(WRegisterActivity.this);
								// The key pairs the code with the exact phone string, so the next
								// step only matches if the phone field still holds the same
								// number.
								sf.edit()
										.putString(
												getString(R.string.security) + phone,
												securityCode.getSecurity())
										.commit();
								showToast("验证码已发送，请注意查收");
							}

							@Override
							protected void taskFailed(int errorCode,
									String message, VReqResultContext reqResult) {
								WShowInfoDialogUtil.showDialog(
										WRegisterActivity.this, message);
								// On failure the countdown is cancelled and the button restored at
								// once, so the user can retry without waiting out the 120 seconds.
								removeRunnable(mRunnable);
								onRecovery();
							}
						});
			}
		} else if (v == mBtnNext) {
			String phone = mEditPhone.getText().toString();
			String code = mEditCode.getText().toString();
			if (VStringUtil.isNullOrEmpty(phone) || phone.length() < 11) {
				WShowInfoDialogUtil.showDialog(this, "手机号不正确，请您输入11位手机号");
			} else {
				// 判断字符串是否为空
				if (VStringUtil.isNullOrEmpty(code))
					WShowInfoDialogUtil.showDialog(this, "验证码为空");
				else {
					char[] codeChars = code.toCharArray();// 把字符串拆成char

					// Only the final character is tested for whitespace; any other stray space
					// still reaches the equality check below and fails there.
					char lastChar = codeChars[codeChars.length- 1];// 得到最后一个char 


					if (WStringWhiteSpaceUtil.checkIsWhiteSpace(lastChar)) {
						WShowInfoDialogUtil.showDialog(this, "验证码结尾包含多余空格");
					} else {
						SharedPreferences sf = PreferenceManager
								.getDefaultSharedPreferences(this);
						String securityCode = sf.getString(
								getString(R.string.security) + phone, null);

						// If no code was ever stored for this phone, securityCode is null and
						// equals returns false, so the user sees the wrong-code dialog.
						if (code.equals(securityCode)) {
							startActivity(createIntent(WCompleteActivity.class,
									WCompleteActivity.VERIFICATION, new String[]{
											phone, code}));
							// After moving on, the countdown is stopped and the button is restored
							// 2 seconds later, so it is usable when the user returns to this
							// screen.
							removeRunnable(mRunnable);
							postRunnable(new Runnable() {

								@Override
								public void run() {
									onRecovery();

								}
							}, 2000);
						} else {
							WShowInfoDialogUtil.showDialog(this,
									"您输入的验证码不正确");
						}
					}
				}
			}
		}
	}

	Runnable mRunnable = new Runnable() {

		@Override
		public void run() {
			// Trace: the label starts at 120, and each tick lowers and reposts until it shows 1.
			// The next tick takes the second branch and calls onRecovery, so the button comes back
			// about 120 seconds after the tap.
			if (residueSecond > 1) {
				residueSecond--;
				mBtnVerification.setText(residueSecond + "秒后获取验证码");
				postRunnable(this, 1000);
			} else if (residueSecond == 1)
				onRecovery();
		}
	};

	private void onRecovery() {
		mBtnVerification.setText("      " + verificationString + "    ");
		residueSecond = 120;
		mBtnVerification.setEnabled(true);
	}
}
