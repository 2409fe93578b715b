/*
 * Robolectric tests of the tab screen reached after the splash screen signs in a newly registered
 * user. They cover the advertising dialog and its overlay, the bottom buttons and the pager,
 * password change, feedback, logout, the update check and the about screen. Each test uses its own
 * phone number, since WTestApp keeps one server for the whole JVM.
 */
package com.ed.peiducanvas.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import com.ed.peiducanvas.R;
import com.wt.tutor.WTestApp;
import com.wt.tutor.model.WAppInfo;
import com.wt.tutor.model.WStudent;
import com.wt.tutor.mobile.ui.activity.WLoginActivity;
import com.wt.tutor.mobile.ui.activity.WSplashActivity;
import com.wt.tutor.mobile.ui.activity.WSuggestionActivity;
import com.wt.tutor.ui.actualize.activities.WAboutUsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.prilarex.mobile.ui.widget.VPageView;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

	/**
	 * Registers the account and fills profile fields on the student returned. It then starts the
	 * splash screen with the credentials as extras, follows activity starts for up to 4 s until
	 * the tab screen is current, and runs the main looper 500 ms more.
	 */
	private WXEntryActivity enter(String phone) {
		WStudent student = WTestApp.register(phone, "abc123");
		student.setNickname("小明");
		student.setProvince("北京");
		student.setCity("西城");
		student.setGrade(1);
		Intent intent = new Intent().putExtra("username", phone).putExtra("password", "abc123");
		WTestApp.start(WSplashActivity.class, intent);
		WXEntryActivity entry = WTestApp.waitFor(WXEntryActivity.class, 4000);
		WTestApp.idle(500);
		return entry;
	}

	private static String dialogText() {
		// Visible text of the latest dialog's window.
		return WTestApp.text(WTestApp.dialog().getWindow().getDecorView());
	}

	@Test
	public void tabsOpenFromBottomButtonsAndShareNeedsWeChat() {
		WXEntryActivity entry = enter("13900010020");
		boolean advertisement = false;
		View overlay = null;
		// Polls up to 20 times, idling 100 ms each, until a showing dialog holds the advertisement
		// image. overlay keeps the last overlay view found in a showing dialog.
		for (int i = 0; i < 20 && !advertisement; i++) {
			WTestApp.idle(100);
			for (Dialog dialog : ShadowDialog.getShownDialogs()) {
				advertisement |= dialog.isShowing() && dialog.findViewById(R.id.img_advertisement) != null;
				overlay = dialog.isShowing() && dialog.findViewById(R.id.layout_mengceng) != null ? dialog.findViewById(R.id.layout_mengceng) : overlay;
			}
		}
		assertTrue(advertisement);
		assertTrue(overlay.isShown() && !WTestApp.text(overlay).isEmpty());
		WTestApp.click(overlay);
		assertFalse(overlay.isShown());
		// A default of true makes a missing key fail too, so clicking the overlay must have stored
		// false.
		assertFalse(PreferenceManager.getDefaultSharedPreferences(entry).getBoolean(entry.getString(R.string.isShowMc), true));
		VPageView pager = (VPageView) entry.findViewById(R.id.pager_main);
		// The pager must span the full window width.
		assertEquals(entry.getWindow().getDecorView().getWidth(), pager.getWidth());
		String text = WTestApp.text(entry.getWindow().getDecorView());
		assertFalse(text, text.contains("错题本") || text.contains("分享给好友"));
		// The order 2, 3, 4, 1 means every click changes page. The expected page (i + 1) % 4 gives
		// 1, 2, 3 and then 0 for button 1, and the button just pressed must be disabled.
		int[] buttons = { R.id.btn_bottom_2, R.id.btn_bottom_3, R.id.btn_bottom_4, R.id.btn_bottom_1 };
		for (int i = 0; i < buttons.length; i++) {
			WTestApp.click(entry.findViewById(buttons[i]));
			assertEquals((i + 1) % 4, pager.getCurrentItem());
			assertFalse(entry.findViewById(buttons[i]).isEnabled());
		}
		// Notifying key send_wx directly on the activity must end in the toast asserted below
		// after 200 ms of idle.
		entry.notifyListener("send_wx", null);
		WTestApp.idle(200);
		assertEquals("您未安装微信，不能完成任务", WTestApp.toast());
	}

	@Test
	public void settingsChangePasswordFeedbackAndLogout() {
		WXEntryActivity entry = enter("13900010021");
		// Bottom button 4 opens the settings page, whose text must include the version 0.8.
		WTestApp.click(entry.findViewById(R.id.btn_bottom_4));
		String text = WTestApp.text(entry.getWindow().getDecorView());
		assertTrue(text, text.contains("0.8"));

		WTestApp.click(entry.findViewById(R.id.layout_password));
		Dialog dialog = WTestApp.dialog();
		((EditText) dialog.findViewById(R.id.edit_old_ps)).setText("abc123");
		((EditText) dialog.findViewById(R.id.edit_new_ps)).setText("xyz789");
		((EditText) dialog.findViewById(R.id.edit_confirm_ps)).setText("xyz788");
		// The confirmation differs from the new password by one character, so the dialog must show
		// the mismatch message and stay open for the retry.
		WTestApp.click(dialog.findViewById(R.id.btn_done));
		assertTrue(dialogText().contains("两次输入的新密码不一致"));
		((EditText) dialog.findViewById(R.id.edit_confirm_ps)).setText("xyz789");
		WTestApp.click(dialog.findViewById(R.id.btn_done));
		WTestApp.idle(1000);
		// The matching retry must update both the server's stored password and the saved
		// preference.
		assertEquals("xyz789", WTestApp.service().getStudent("13900010021").getPassword());
		assertEquals("xyz789", PreferenceManager.getDefaultSharedPreferences(entry).getString(entry.getString(R.string.password), null));

		WTestApp.click(entry.findViewById(R.id.layout_suggestion));
		WSuggestionActivity suggestion = WTestApp.waitFor(WSuggestionActivity.class, 1000);
		((EditText) suggestion.findViewById(R.id.edit_suggestion)).setText("希望多些老师");
		WTestApp.click(suggestion.findViewById(R.id.btn_done));
		WTestApp.idle(1000);
		// The feedback screen must send one suggestion to the server.
		assertEquals(1, WTestApp.service().suggests.size());

		WTestApp.click(entry.findViewById(R.id.btn_exit));
		WTestApp.click(WTestApp.dialog().findViewById(R.id.btn_done));
		WTestApp.waitFor(WLoginActivity.class, 1000);
		// Logout must remove the login flag key entirely, not just set it to false.
		assertFalse(PreferenceManager.getDefaultSharedPreferences(entry).contains(entry.getString(R.string.isLogin)));
	}

	@Test
	public void settingsCheckUpdateAndAbout() {
		WXEntryActivity entry = enter("13900010022");
		WTestApp.click(entry.findViewById(R.id.btn_bottom_4));
		WTestApp.click(entry.findViewById(R.id.layout_update));
		WTestApp.idle(1000);
		// With the server's version data as it stands, the check reports the app as up to date.
		assertEquals("当前已是最新版本", WTestApp.toast());

		// The first WAppInfo in the server data is edited in place. A version code of 42 makes the
		// check offer an update, and the finally block sets it to 41 even when the assertion
		// fails, because the server is shared by later tests.
		WAppInfo appInfo = WTestApp.service().getData().getAll(WAppInfo.class).get(0);
		appInfo.setVersionCode(42);
		try {
			WTestApp.click(entry.findViewById(R.id.layout_update));
			WTestApp.idle(1000);
			assertTrue(dialogText(), dialogText().contains("立即更新"));
		} finally {
			appInfo.setVersionCode(41);
		}
		// The update dialog stays open, so it is closed by hand before the about screen is opened.
		WTestApp.dialog().dismiss();

		WTestApp.click(entry.findViewById(R.id.layout_about_us));
		WAboutUsActivity about = WTestApp.waitFor(WAboutUsActivity.class, 1000);
		assertTrue(WTestApp.text(about.getWindow().getDecorView()).contains("版本 0.8"));
	}
}
