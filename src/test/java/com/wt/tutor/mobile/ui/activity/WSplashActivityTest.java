package com.wt.tutor.mobile.ui.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.wt.tutor.WTestApp;
import com.wt.tutor.mobile.core.WGlobal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WSplashActivityTest {

	@Test
	public void withoutSavedLoginReachesLogin() {
		WTestApp.start(WSplashActivity.class, null);
		WLoginActivity login = WTestApp.waitFor(WLoginActivity.class, 4000);
		assertNotNull(WGlobal.getSystem_Message_List());
		assertNotNull(WGlobal.getTitleInfoList());
		assertNotNull(WGlobal.getReplyList());
		String text = WTestApp.text(login.getWindow().getDecorView());
		assertTrue(text, text.contains("请先登录") && text.contains("登录") && text.contains("注册"));
		assertTrue(login.findViewById(com.ed.peiducanvas.R.id.edit_account).isShown());
		assertTrue(login.findViewById(com.ed.peiducanvas.R.id.edit_password).isShown());
	}
}
