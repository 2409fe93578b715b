/*
 * Logs a student in and loads their classrooms before opening the entry screen. Login sends the
 * phone, the password and the device model and release. On success, the returned student gets back
 * the typed phone and password and becomes the global student, and the credentials are saved to
 * default preferences. getClassRoomList then fetches, sorts and stores the classrooms and starts
 * WBaseEntryActivity. The login button is disabled when the login request starts and re-enabled
 * when either request fails, so it stays disabled on the path that leaves for the entry screen.
 */
package com.wt.tutor.ui.actualize.activities;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.wt.tutor.R;
import com.wt.tutor.mobile.core.WGlobal;
import com.wt.tutor.model.WClassroomList;
import com.wt.tutor.model.WDevice;
import com.wt.tutor.model.WStudent;
import com.wt.tutor.ui.display.activities.AWLoginActivity;
import com.wt.tutor.mobile.core.WDeviceUtil;
import com.wt.tutor.utillites.WErrorMessageUtils;
import com.wt.tutor.utillites.WShowDialogUtils;
import com.wt.tutor.mobile.core.WSortUtil;
import com.wt.tutor.mobile.core.WStringWhiteSpaceUtil;

import org.prilarex.comm.request.VReqResultContext;
import org.prilarex.mobile.ui.listener.AVMobileTaskListener;
import org.prilarex.utils.VStringUtil;

public class WLoginActivity extends AWLoginActivity {

	@Override
	protected void onBtnLoginClick(final String phone, final String password) {

		// Checks run in order: empty phone, then empty password, then the password's last
		// character; only the first failing check shows its toast.
		if (VStringUtil.isNullOrEmpty(phone)) {
			showToast(getString(R.string.txt_phone_number));
		} else if (VStringUtil.isNullOrEmpty(password)) {
			showToast(getString(R.string.txt_login_password));
		} else {
			char[] passwordChars = password.toCharArray();
			// The password is non-empty here, so the last index is at least 0, e.g. "abc1" yields
			// '1'.
			char endChar = passwordChars[passwordChars.length - 1];
			if (WStringWhiteSpaceUtil.checkIsWhiteSpace(endChar)) {
				showToast(getString(R.string.n_password_have_space_input_again));
			} else {
				login(phone, password);
			}
		}

	}

	@Override
	protected void onBtnForgetClick() {
		startActivity(WForgetPasswordActivity.class);
	}

	@Override
	protected void onBtnRegisterClick() {
		startActivity(WRegisterFirstActivity.class);
	}

	private void login(final String phone, final String password) {

		final WStudent student = new WStudent();
		student.setPhone(phone);
		student.setPassword(password);

		final WDevice device = new WDevice();
		device.setModel(WDeviceUtil.DEVICE_MODEL);
		device.setRelease(WDeviceUtil.DEVICE_RELEASE);
		WGlobal.getReqManager().logIn(WGlobal.HTTP_PROTOCOL, student, device, new AVMobileTaskListener(this) {
			@Override
			protected void taskSucceed(VReqResultContext context) {
				// The phone and password typed here are copied onto the returned student before it
				// is stored globally.
				WStudent backStudent = context.getModelArg(0, new WStudent());
				backStudent.setPhone(student.getPhone());
				backStudent.setPassword(student.getPassword());
				WGlobal.setStudent(backStudent);
				rememberPassWord(phone, password);
				getClassRoomList();
			}

			@Override
			protected void taskFailed(int code, String message, VReqResultContext context) {
				// A message equal to the txt_login_account string gets a plain dialog; every other
				// failure goes to the shared network error handler.
				if (getString(R.string.txt_login_account).equals(message)) {
					WShowDialogUtils.showDialog(WLoginActivity.this, new String[] {
							getString(R.string.txt_dialog_default), message });
				} else {
					WErrorMessageUtils.errorToCheckedNetwork(code, message, WLoginActivity.this);
				}

				// Re-enables the button disabled in taskStarted so the user can retry.
				mBtnLogin.setEnabled(true);

			}

			@Override
			public void taskStarted() {
				mBtnLogin.setEnabled(false);
			}
		});

	}

	private void getClassRoomList() {
		// Requests the classroom list with arguments 0 and 20 and sorts it with WSortUtil before
		// storing it. The entry screen is started only afterwards, so it finds the list already
		// set.
		WGlobal.getReqManager().getClassroomList(WGlobal.HTTP_PROTOCOL, 0, 20, new AVMobileTaskListener(this) {
			@Override
			protected void taskSucceed(VReqResultContext context) {
				WClassroomList classroomList = context.getModelArg(0, new WClassroomList());
				WClassroomList laterRoomList = WSortUtil.sortList(classroomList);
				WGlobal.setClassRoomList(laterRoomList);
				startActivity(WBaseEntryActivity.class);
				Log.d("getClassroomList ", "getClassroomList = " + WGlobal.getClassRoomList());
			}

			@Override
			protected void taskFailed(int code, String message, VReqResultContext context) {
				WErrorMessageUtils.errorToCheckedNetwork(code, message, WLoginActivity.this);
				// Re-enables the login button because a failed classroom load leaves the user on
				// this screen.
				mBtnLogin.setEnabled(true);
			}

			@Override
			public void taskStarted() {

			}
		});
	}

	/**
	 * Stores the login flag, phone and password under keys taken from string resources; commit
	 * writes them synchronously before returning.
	 */
	private void rememberPassWord(String phone, String password) {

		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

		SharedPreferences.Editor editor = sharedPreferences.edit();

		editor.putBoolean(getContext().getString(com.wt.tutor.mobile.R.string.isLogin), true);

		editor.putString(getContext().getString(com.wt.tutor.mobile.R.string.phone), phone);

		editor.putString(getContext().getString(com.wt.tutor.mobile.R.string.password), password);

		editor.commit();

	}

	@Override
	protected boolean onBackKeyClick() {
		// As on the entry screen, back closes all activities, exits the process and reports the
		// key as handled.
		finishAll();
		System.exit(0);
		return true;
	}

}
