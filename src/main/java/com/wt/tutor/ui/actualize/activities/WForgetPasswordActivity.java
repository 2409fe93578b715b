/*
 * Handles the find-password button. A phone number that is non-empty and exactly 11 characters
 * long is sent to the server inside a student object to request the password. Success shows a
 * toast, and failure goes to the shared network error handler. Any other input only shows a hint
 * toast and makes no request.
 */
package com.wt.tutor.ui.actualize.activities;

import com.wt.tutor.R;
import com.wt.tutor.mobile.core.WDialogListener;
import com.wt.tutor.mobile.core.WGlobal;
import com.wt.tutor.model.WStudent;
import com.wt.tutor.ui.display.activities.AWForgetPasswordActivity;
import com.wt.tutor.utillites.WErrorMessageUtils;

import org.prilarex.comm.request.VReqResultContext;
import org.prilarex.utils.VStringUtil;

public class WForgetPasswordActivity extends AWForgetPasswordActivity {
	@Override
	protected void onBtnFindClick(String phone) {
		WStudent student = new WStudent();
		// The check counts characters only; it does not test that they are digits.
		if (!VStringUtil.isNullOrEmpty(phone) && phone.length() == 11) {
			student.setPhone(phone);
			WGlobal.getReqManager().getPassword(WGlobal.HTTP_PROTOCOL, student,  new WDialogListener(this) {
					@Override
					protected void taskSucceed(VReqResultContext context) {
						showToast(getString(R.string.btn_message_send));
					}

					@Override
					protected void taskFailed(int code, String message, VReqResultContext context) {
						WErrorMessageUtils.errorToCheckedNetwork(code, message, WForgetPasswordActivity.this);
					}

				});
		} else {
			showToast(getString(R.string.txt_forget_phone));
		}
	}
}
