/*
 * Walks through the two-step sign-up: phone and SMS code on the register screen, then nickname,
 * password, grade and zone on the complete screen, with the new account checked on the test
 * server. The sent code is read from default shared preferences, where it is stored under the
 * security string followed by the phone number. The other tests trigger each validation dialog in
 * turn.
 */
package com.wt.tutor.mobile.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.ed.peiducanvas.R;
import com.ed.peiducanvas.wxapi.WXEntryActivity;
import com.wt.tutor.WTestApp;
import com.wt.tutor.model.WStudent;
import com.wt.tutor.ui.actualize.activities.WCityActivity;
import com.wt.tutor.ui.actualize.activities.WProvinceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WRegisterActivityTest {

	private static void type(android.app.Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * Builds a fresh row view for the position through the adapter and clicks it, so the row's own
	 * click handling runs without scrolling the list.
	 */
	private static void pick(android.app.Activity a, int listId, int position) {
		ListView list = (ListView) a.findViewById(listId);
		WTestApp.click(list.getAdapter().getView(position, null, list));
	}

	private static String dialogText() {
		return WTestApp.text(WTestApp.dialog().getWindow().getDecorView());
	}

	/**
	 * Requests a code, waits a second for it to be stored, types it and proceeds; fails if the
	 * complete screen does not appear within one second.
	 */
	private static WCompleteActivity toComplete(String phone) {
		WRegisterActivity register = WTestApp.start(WRegisterActivity.class, null);
		type(register, R.id.edit_phone, phone);
		WTestApp.click(register.findViewById(R.id.btn_verification));
		// Once the request is sent, the button switches to a countdown label.
		assertTrue(((Button) register.findViewById(R.id.btn_verification)).getText().toString().contains("秒后获取验证码"));
		WTestApp.idle(1000);
		String code = PreferenceManager.getDefaultSharedPreferences(register).getString(register.getString(R.string.security) + phone, null);
		type(register, R.id.edit_code, code);
		WTestApp.click(register.findViewById(R.id.btn_down));
		return WTestApp.waitFor(WCompleteActivity.class, 1000);
	}

	@Test
	public void registersWithZoneAndGradeThenLogsIn() {
		WCompleteActivity complete = toComplete("13900010010");
		type(complete, R.id.edit_nickname, "小明");
		type(complete, R.id.edit_password, "abc123");
		WTestApp.click(complete.findViewById(R.id.layout_grade));
		// Position 2 in the grade list is stored as grade 3, as asserted at the end of the test.
		pick(WTestApp.waitFor(WGradeActivity.class, 1000), R.id.list_grade, 2);
		WTestApp.click(complete.findViewById(R.id.layout_zone));
		pick(WTestApp.waitFor(WProvinceActivity.class, 1000), R.id.list_province, 0);
		// Picks the first province and then the first city; the zone summary then shows 北京
		// followed by a slash.
		pick(WTestApp.waitFor(WCityActivity.class, 1000), R.id.list_city, 0);
		String text = WTestApp.text(complete.getWindow().getDecorView());
		assertTrue(text, text.contains("北京/"));
		WTestApp.click(complete.findViewById(R.id.btn_register));
		WTestApp.waitFor(WXEntryActivity.class, 4000);
		WStudent student = WTestApp.service().getStudent("13900010010");
		assertEquals("小明", student.getNickname());
		assertEquals("北京", student.getProvince());
		assertEquals(3, student.getGrade());
	}

	@Test
	public void refusesCodeNotSentToThePhone() {
		WRegisterActivity register = WTestApp.start(WRegisterActivity.class, null);
		type(register, R.id.edit_phone, "13900010013");
		// The code 0000 was never sent to this phone, so it is refused.
		type(register, R.id.edit_code, "0000");
		WTestApp.click(register.findViewById(R.id.btn_down));
		assertTrue(dialogText().contains("您输入的验证码不正确"));
		WTestApp.click(register.findViewById(R.id.btn_verification));
		WTestApp.idle(1000);
		String code = PreferenceManager.getDefaultSharedPreferences(register).getString(register.getString(R.string.security) + "13900010013", null);
		// The code was issued for the previous number, so using it with a different number is
		// refused too: code and phone must match together.
		type(register, R.id.edit_phone, "13900010014");
		type(register, R.id.edit_code, code);
		WTestApp.click(register.findViewById(R.id.btn_down));
		assertTrue(dialogText().contains("您输入的验证码不正确"));
		assertFalse(WTestApp.follow() instanceof WCompleteActivity);
	}

	@Test
	public void refusesBadPhoneWrongCodeAndBadNickname() {
		WRegisterActivity register = WTestApp.start(WRegisterActivity.class, null);
		// A seven-digit number is refused before any code is requested.
		type(register, R.id.edit_phone, "1390001");
		WTestApp.click(register.findViewById(R.id.btn_verification));
		assertTrue(dialogText().contains("请填入正确电话号码"));
		type(register, R.id.edit_phone, "13900010011");
		type(register, R.id.edit_code, "x1");
		WTestApp.click(register.findViewById(R.id.btn_down));
		assertTrue(dialogText().contains("您输入的验证码不正确"));

		WCompleteActivity complete = toComplete("13900010012");
		type(complete, R.id.edit_nickname, "ming");
		WTestApp.click(complete.findViewById(R.id.btn_register));
		// A nickname in Latin letters is refused.
		assertTrue(dialogText().contains("昵称必须为中文"));
		type(complete, R.id.edit_nickname, "小明");
		type(complete, R.id.edit_password, "abc");
		WTestApp.click(complete.findViewById(R.id.btn_register));
		// Three characters fall below the six-character minimum.
		assertTrue(dialogText().contains("登录密码必须大于等于6位"));
		type(complete, R.id.edit_password, "abc123");
		WTestApp.click(complete.findViewById(R.id.btn_register));
		// With a valid nickname and password, the missing grade is the next error reported.
		assertTrue(dialogText().contains("请输入年级"));
	}
}
