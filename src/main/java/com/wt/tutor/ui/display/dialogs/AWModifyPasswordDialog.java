/*
 * Change-password dialog that checks its three fields locally. When every check passes, it hands a
 * new WStudent and the old password to the subclass's listener and closes; each failed check shows
 * a toast and keeps the dialog open. The old password is compared with the value stored in the
 * default SharedPreferences under the key R.string.password.
 */
package com.wt.tutor.ui.display.dialogs;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import com.wt.tutor.R;
import com.wt.tutor.mobile.core.WGlobal;
import com.wt.tutor.model.WStudent;

import org.prilarex.mobile.ui.AVDialog;
import org.prilarex.utils.VStringUtil;

/**
 * 修改密码：原密码、新密码（至少6位）、确认；通过后把带新密码的学生和原密码交给监听
 */
public abstract class AWModifyPasswordDialog extends AVDialog {

	private EditText mEditOld, mEditNew, mEditConfirm;

	@Override
	protected int getLayoutId() {
		return R.layout.modify_password_dialog;
	}

	@Override
	protected void onLoadedView() {
		mEditOld = (EditText) findViewById(R.id.edit_old_ps);
		mEditNew = (EditText) findViewById(R.id.edit_new_ps);
		mEditConfirm = (EditText) findViewById(R.id.edit_confirm_ps);
		findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
			}
		});
		findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBtnDoneClick();
			}
		});
	}

	private void onBtnDoneClick() {
		String oldPassword = mEditOld.getText().toString().trim();
		String newPassword = mEditNew.getText().toString().trim();
		String confirmPassword = mEditConfirm.getText().toString().trim();
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getContext());
		// The checks run in this order, so only the first failing one is reported; inputs are
		// trimmed, so spaces alone count as empty.
		if (VStringUtil.isNullOrEmpty(oldPassword) || VStringUtil.isNullOrEmpty(newPassword)
				|| VStringUtil.isNullOrEmpty(confirmPassword)) {
			showToast("内容为空，请您填写正确内容");
		} else if (newPassword.length() < 6) {
			showToast("新密码长度必须大于等于6位");
		} else if (!oldPassword.equals(sp.getString(getString(R.string.password), null))) {
			// With no stored value the lookup returns null, which never equals the non-empty
			// input, so this check fails.
			showToast("原密码不正确");
		} else if (!newPassword.equals(confirmPassword)) {
			showToast("两次输入的新密码不一致，请重新输入");
		} else {
			// Only id, phone and the new password are filled in; id and phone come from
			// WGlobal.getStudent(), which must be set.
			WStudent student = new WStudent();
			student.setId(WGlobal.getStudent().getId());
			student.setPhone(WGlobal.getStudent().getPhone());
			student.setPassword(newPassword);
			getListener().onModifyPassword(student, oldPassword);
			close();
		}
	}

	protected abstract IModifyPasswordListener getListener();

	public interface IModifyPasswordListener {
		public void onModifyPassword(WStudent student, String password);
	}
}
