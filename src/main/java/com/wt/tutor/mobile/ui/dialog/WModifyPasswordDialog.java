/*
 * Password change form with old, new and confirm fields. Done runs its checks in a fixed order and
 * shows a WInformDialog for the first one that fails, keeping the form open. First, all three
 * fields must be non-empty. Next, the new password must be at least 6 characters, and the old one
 * must equal the value saved in the default shared preferences under R.string.password. Last, the
 * new and confirm fields must match. Only when every check passes does it build a WStudent from
 * the global student's id and phone plus the new password, hand it and the old password to the
 * listener, and close.
 */
package com.wt.tutor.mobile.ui.dialog;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ed.peiducanvas.R;
import com.wt.tutor.mobile.core.WGlobal;
import com.wt.tutor.model.WStudent;

import org.prilarex.mobile.ui.AVDialog;
import org.prilarex.mobile.ui.delegate.IVClickDelegate;
import org.prilarex.mobile.ui.utils.VLayoutTag;
import org.prilarex.mobile.ui.utils.VViewTag;
import org.prilarex.utils.base.VParams;
import org.prilarex.utils.VStringUtil;

@VLayoutTag(R.layout.password_dialog)
public class WModifyPasswordDialog extends AVDialog implements IVClickDelegate {

	@VViewTag(R.id.txt_title)
	private TextView mTextViewTitle;

	@VViewTag(R.id.btn_done)
	private ImageButton mButtonDone;

	@VViewTag(R.id.btn_cancel)
	private ImageButton mButtonCancel;

	@VViewTag(R.id.edit_old_ps)
	private EditText mEditTextOldPs;

	@VViewTag(R.id.edit_new_ps)
	private EditText mEditTextNewPs;

	@VViewTag(R.id.edit_confirm_ps)
	private EditText mEditTextConfirmPs;

	private IModifyPasswordListener mIModifyPasswordListener;

	@Override
	protected void onLoadedView() {
		mTextViewTitle.setText("修改密码");
	}

	public WModifyPasswordDialog(IModifyPasswordListener iModifyPasswordListener) {
		super();
		this.mIModifyPasswordListener = iModifyPasswordListener;
	}

	@Override
	public void onClick(View v) {
		if (v == mButtonDone) {
			// All three inputs are trimmed, so spaces around a password are neither counted toward
			// the length nor compared.
			String strOldPassword = mEditTextOldPs.getText().toString().trim();
			String strNewPassword = mEditTextNewPs.getText().toString().trim();
			String strConfirmPassword = mEditTextConfirmPs.getText().toString()
					.trim();
			if (VStringUtil.isNullOrEmpty(strOldPassword)
					|| VStringUtil.isNullOrEmpty(strNewPassword)
					|| VStringUtil.isNullOrEmpty(strConfirmPassword)) {
				VParams data = createTransmitData(WInformDialog.KEY_INFORM,
						new String[] { "提示", "内容为空，请您填写正确内容" });
				WInformDialog informDialog = new WInformDialog();
				this.showDialog(informDialog, data);
			} else {
				SharedPreferences sharedPreferences = PreferenceManager
						.getDefaultSharedPreferences(this.getContext());
				// The typed old password is compared against this locally saved value; no server
				// check happens in this dialog.
				String strEditPs = sharedPreferences.getString(
						this.getString(R.string.password), null);
				// Length is checked before the old password, so a 5-character new password shows
				// the length message even if the old one is also wrong.
				if (strNewPassword.length() < 6) {
					VParams data = createTransmitData(
							WInformDialog.KEY_INFORM, new String[] { "提示",
									"新密码长度必须大于等于6位" });
					WInformDialog informDialog = new WInformDialog();
					this.showDialog(informDialog, data);
				} else if (!strEditPs.equals(strOldPassword)) {
					VParams data = createTransmitData(
							WInformDialog.KEY_INFORM, new String[] { "提示",
									"原密码不正确" });
					WInformDialog informDialog = new WInformDialog();
					this.showDialog(informDialog, data);
				} else {
					// Mismatch is checked last: with new "abcdef" and confirm "abcdeg", the length
					// and old-password checks pass first, and then this message shows.
					if (!strNewPassword.equals(strConfirmPassword)) {
						VParams data = createTransmitData(
								WInformDialog.KEY_INFORM, new String[] { "提示",
										"两次输入的新密码不一致，请重新输入" });
						WInformDialog informDialog = new WInformDialog();
						this.showDialog(informDialog, data);
					} else {
						// Only the id, the phone and the new password are set on the object handed
						// to the listener.
						WStudent newStudent = new WStudent();
						newStudent.setId(WGlobal.getStudent().getId());
						newStudent.setPhone(WGlobal.getStudent().getPhone());
						newStudent.setPassword(strNewPassword);
						mIModifyPasswordListener.onModifyPassword(newStudent,
								strOldPassword);
						close();
					}
				}
			}

		} else if (v == mButtonCancel) {
			close();
		}
	}

	/**
	 * Receives the new credentials and the old password as typed.
	 */
	public interface IModifyPasswordListener {
		public void onModifyPassword(WStudent student, String oldPassword);
	}

}
