/*
 * Drives the first registration step: requesting an SMS code and checking it before moving on.
 * onBtnCodeClick asks the server for a code and stores it in the default SharedPreferences under
 * the security key plus the phone. onBtnNextClick later compares the typed code with that stored
 * value. Phone validity in both methods only means a non-empty value of at least 11 characters.
 */
package com.wt.tutor.ui.actualize.activities;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.wt.tutor.R;
import com.wt.tutor.mobile.core.WDialogListener;
import com.wt.tutor.mobile.core.WGlobal;
import com.wt.tutor.mobile.ui.activity.WCompleteActivity;
import com.wt.tutor.model.WSecurityCode;
import com.wt.tutor.model.WStudent;
import com.wt.tutor.ui.display.activities.AWRegisterFirstActivity;
import com.wt.tutor.utillites.WErrorMessageUtils;
import com.wt.tutor.utillites.WShowDialogUtils;
import com.wt.tutor.mobile.core.WStringWhiteSpaceUtil;

import org.prilarex.comm.request.VReqResultContext;
import org.prilarex.utils.VStringUtil;

/**
 * 手机号与验证码填写页面
 */
public class WRegisterFirstActivity extends AWRegisterFirstActivity {

	/**
	 * 下一步按钮点击事件
	 * 
	 * @param phone
	 *            当前用户手机
	 * @param code
	 *            验证码文本框所传过来的文本
	 * @param runnable
	 *            获取验证码倒计时任务
	 */
	@Override
	protected void onBtnNextClick(String phone, String code, final Runnable runnable) {
		// A phone of 10 characters fails this check, while any value of 11 or more characters
		// passes.
		if (!VStringUtil.isNullOrEmpty(phone) && phone.length() >= 11) {
			if (VStringUtil.isNullOrEmpty(code)) {
				WShowDialogUtils.showDialog(WRegisterFirstActivity.this,
						new String[] { getString(R.string.txt_dialog_default),
								getString(R.string.r_verification_code_is_empty) });
			} else {
				// Only the last character is tested for whitespace. Leading or inner whitespace is
				// not caught here; it then simply fails the equality check below.
				char[] codeChars = code.toCharArray();
				char end = codeChars[codeChars.length - 1];
				if (WStringWhiteSpaceUtil.checkIsWhiteSpace(end)) {
					WShowDialogUtils.showDialog(WRegisterFirstActivity.this, new String[] {
							getString(R.string.txt_dialog_default), getString(R.string.r_end_have_space) });
				} else {
					// Returns null if no code was stored for this phone, so code.equals(null) is
					// false and the error dialog is shown.
					String accurateCode = PreferenceManager.getDefaultSharedPreferences(WRegisterFirstActivity.this)
							.getString(getString(R.string.security) + phone, null);
					if (code.equals(accurateCode)) {
						startActivity(createIntent(WCompleteActivity.class,
								WCompleteActivity.VERIFICATION, new String[] { phone, code }));
						// The countdown is stopped once the code matches, and onRecovery() runs
						// two seconds after the next screen starts.
						removeRunnable(runnable);
						postRunnable(new Runnable() {
							public void run() {
								onRecovery();
							}
						}, 2000);
					} else {
						WShowDialogUtils.showDialog(WRegisterFirstActivity.this,
								new String[] { getString(R.string.txt_dialog_default),
										getString(R.string.r_verification_code_is_error) });
					}
				}
			}
		} else {
			WShowDialogUtils.showDialog(WRegisterFirstActivity.this,
					new String[] { getString(R.string.txt_dialog_default),
							getString(R.string.r_phone_is_error_input_again) });
		}
	}

	/**
	 * 获取验证码按钮点击事件
	 * 
	 * @param phone
	 *            当前用户手机
	 * @param runnable
	 *            获取验证码倒计时任务
	 */
	@Override
	protected void onBtnCodeClick(final String phone, final Runnable runnable) {

		Log.d("onBtnCodeClick", "phone = " + phone + " phone.length() = " + phone);
		if (!VStringUtil.isNullOrEmpty(phone) && phone.length() >= 11) {
			// getCode() is called before the request is sent, so on failure the countdown is
			// removed and onRecovery() is called to reset it.
			getCode();
			WStudent student = new WStudent();
			student.setPhone(phone);
			WGlobal.getReqManager().getSecurityCode(WGlobal.HTTP_PROTOCOL, student, new WDialogListener(this) {

				@Override
				protected void taskSucceed(VReqResultContext context) {
					WSecurityCode securityCode = context.getModelArg(0, new WSecurityCode());
					SharedPreferences sf = PreferenceManager.getDefaultSharedPreferences(WRegisterFirstActivity.this);
					// The stored key joins the security string and the phone number, so a code for
					// one number does not match another.
					sf.edit().putString(WRegisterFirstActivity.this.getString(R.string.security) + phone, securityCode.getSecurity())
							.commit();
					showToast(getString(R.string.r_send_code));
				}

				@Override
				protected void taskFailed(int code, String message, VReqResultContext context) {
					WErrorMessageUtils.errorToCheckedNetwork(code, message, WRegisterFirstActivity.this);
					removeRunnable(runnable);
					onRecovery();
				}
			});
		} else {
			WShowDialogUtils.showDialog(WRegisterFirstActivity.this,
					new String[] { getString(R.string.txt_dialog_default), getString(R.string.r_place_input_correct_phone) });
		}
	}
}
