/*
 * Robolectric tests of the launch screen. With no login stored, it ends on the login screen with
 * the account and password fields shown, and the global message, title and reply lists are
 * non-null. When default shared preferences hold a login flag, phone and password, it signs in
 * without input and reaches the tab screen for that phone.
 */
package com.wt.tutor.mobile.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.preference.PreferenceManager;

import com.ed.peiducanvas.R;
import com.ed.peiducanvas.wxapi.WXEntryActivity;
import com.wt.tutor.WTestApp;
import com.wt.tutor.mobile.core.WGlobal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WSplashActivityTest {

	@Test
	public void withoutSavedLoginReachesLogin() {
		WTestApp.start(WSplashActivity.class, null);
		// waitFor polls for up to 4000 ms, so it covers the launch screen's delay before it moves
		// on.
		WLoginActivity login = WTestApp.waitFor(WLoginActivity.class, 4000);
		assertNotNull(WGlobal.getSystem_Message_List());
		assertNotNull(WGlobal.getTitleInfoList());
		assertNotNull(WGlobal.getReplyList());
		String text = WTestApp.text(login.getWindow().getDecorView());
		assertTrue(text, text.contains("请先登录") && text.contains("登录") && text.contains("注册"));
		assertTrue(login.findViewById(com.ed.peiducanvas.R.id.edit_account).isShown());
		assertTrue(login.findViewById(com.ed.peiducanvas.R.id.edit_password).isShown());
	}

	@Test
	public void savedLoginLogsInAutomatically() {
		// The account must exist on the test service, or the stored phone and password could not
		// log in.
		WTestApp.register("13900010030", "abc123");
		Application splash = RuntimeEnvironment.getApplication();
		// The keys are read from string resources so they match what the launch screen reads;
		// commit writes them at once, before the activity starts.
		PreferenceManager.getDefaultSharedPreferences(splash).edit().putBoolean(splash.getString(R.string.isLogin), true)
				.putString(splash.getString(R.string.phone), "13900010030").putString(splash.getString(R.string.password), "abc123").commit();
		WTestApp.start(WSplashActivity.class, null);
		WTestApp.waitFor(WXEntryActivity.class, 4000);
		assertEquals("13900010030", WGlobal.getStudent().getPhone());
	}
}
