/*
 * Checks the login screen. It covers local validation toasts, server-reported errors (wrong
 * password, disabled account) shown in a dialog, credentials stored in preferences after a
 * successful login, and the forgot-password request. Accounts are created on the test server with
 * WTestApp.register before logging in, and each test uses its own phone number.
 */
package com.wt.tutor.mobile.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.ed.peiducanvas.R;
import com.ed.peiducanvas.wxapi.WXEntryActivity;
import com.wt.tutor.WTestApp;
import com.wt.tutor.mobile.core.WGlobal;
import com.wt.tutor.mobile.ui.dialog.WLoginDialog;
import com.wt.tutor.model.WStudent;
import com.wt.tutor.ui.actualize.activities.WForgetPasswordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WLoginActivityTest {

	/**
	 * Starts a fresh login activity on each call, fills in phone and password and clicks login;
	 * callers then read the resulting toast or dialog.
	 */
	private WLoginActivity login(String phone, String password) {
		WLoginActivity login = WTestApp.start(WLoginActivity.class, null);
		((EditText) login.findViewById(R.id.edit_account)).setText(phone);
		((EditText) login.findViewById(R.id.edit_password)).setText(password);
		WTestApp.click(login.findViewById(R.id.btn_login));
		return login;
	}

	/**
	 * Advances 1.5 seconds of looper time so the server reply can arrive and the dialog can appear
	 * before its text is read.
	 */
	private String dialogText() {
		WTestApp.idle(1500);
		return WTestApp.text(WTestApp.dialog().getWindow().getDecorView());
	}

	@Test
	public void refusesEmptyPhoneEmptyPasswordAndTrailingSpace() {
		login("", "abc123");
		assertEquals("请输入手机号", WTestApp.toast());
		login("13900010001", "");
		assertEquals("请输入密码", WTestApp.toast());
		// A single trailing space in the password is refused locally.
		login("13900010001", "abc123 ");
		assertEquals("密码结尾包含多余空格", WTestApp.toast());
	}

	@Test
	public void wrongPasswordShowsServerText() {
		WTestApp.register("13900010002", "abc123");
		login("13900010002", "abc124");
		assertTrue(dialogText().contains("密码错误"));
	}

	@Test
	public void rightPasswordStoresLoginAndOpensTabs() {
		WTestApp.register("13900010003", "abc123");
		WLoginActivity login = login("13900010003", "abc123");
		// Waits up to 4 seconds of looper time for the tab screen before the preferences are read.
		WTestApp.waitFor(WXEntryActivity.class, 4000);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(login);
		assertTrue(prefs.getBoolean(login.getString(R.string.isLogin), false));
		assertEquals("13900010003", prefs.getString(login.getString(R.string.phone), null));
		assertEquals("abc123", prefs.getString(login.getString(R.string.password), null));
		// After login the global classroom list is expected to hold the three rooms the test
		// server provides.
		assertEquals(3, WGlobal.getClassRoomList().getCount());
	}

	@Test
	public void disabledAccountShowsLoginDialog() {
		WStudent student = WTestApp.register("13900010004", "abc123");
		// Setting the registered student's status to 1 on the server side makes the next login
		// report the account as disabled.
		student.put(WStudent.STATUS, 1);
		login("13900010004", "abc123");
		assertTrue(dialogText().contains("帐号已被禁用"));
		WTestApp.click(WTestApp.dialog().findViewById(R.id.btn_done));
		// Pressing done on the dialog must leave the user on the login screen.
		WTestApp.waitFor(WLoginActivity.class, 1000);
	}

	@Test
	public void forgotPasswordAsksServerToSend() {
		WTestApp.register("13900010005", "abc123");
		WLoginActivity login = WTestApp.start(WLoginActivity.class, null);
		WTestApp.click(login.findViewById(R.id.layout_get_password));
		WForgetPasswordActivity forget = WTestApp.waitFor(WForgetPasswordActivity.class, 1000);
		((EditText) forget.findViewById(com.wt.tutor.R.id.et_phone)).setText("13900010005");
		WTestApp.click(forget.findViewById(com.wt.tutor.R.id.btn_find));
		WTestApp.idle(1000);
		// Success is shown as a toast with the btn_message_send string resource.
		assertEquals(forget.getString(com.wt.tutor.R.string.btn_message_send), WTestApp.toast());
	}
}
