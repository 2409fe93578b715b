/*
 * End-to-end Robolectric tests that drive the app's screens through WTestApp. Most tests register
 * a student in the test service under a phone number no other test uses, log in through
 * WLoginActivity, switch tabs of WBaseEntryActivity, and then click, type and drag on real views.
 * The private helpers wrap view lookups. Most steps are followed by WTestApp.idle, so that posted
 * work and replies from the service finish before toasts, dialogs or model fields are asserted.
 */
package com.wt.tutor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.telephony.SmsManager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.wt.tutor.R;
import com.wt.tutor.WTestApp;
import com.wt.tutor.common.WProtocolTable;
import com.wt.tutor.mobile.ui.activity.WCompleteActivity;
import com.wt.tutor.mobile.ui.activity.WTeacherRoomActivity;
import com.wt.tutor.model.WAppInfo;
import com.wt.tutor.model.WStudent;
import com.wt.tutor.model.WStudentQuestion;
import com.wt.tutor.ui.actualize.activities.*;
import com.wt.tutor.ui.display.activities.AWCalendarActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.prilarex.comm.VCommUtil;
import org.prilarex.model.VArgsBuilder;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WThirdScreensTest {

	/**
	 * Shared by student() and login(), so every account a test registers can be logged into with
	 * it.
	 */
	private static final String PASSWORD = "abc123";

	/**
	 * Registers the phone and fills in the profile; the chain compiles only because each setter
	 * returns the student.
	 */
	private static WStudent student(String phone) {
		return WTestApp.register(phone, PASSWORD).setNickname("小明").setProvince("北京").setCity("东城区").setGrade(3);
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static void click(Activity a, int id) {
		WTestApp.click(a.findViewById(id));
	}

	private static String text(Activity a) {
		return WTestApp.text(a.getWindow().getDecorView());
	}

	private static String dialogText() {
		return WTestApp.text(WTestApp.dialog().getWindow().getDecorView());
	}

	/**
	 * Clicks the row for an adapter position. getChildAt counts only laid-out children, so the
	 * index adds the header count and subtracts the first visible position: position 2 with one
	 * header and first visible 0 clicks child 3. The idles let layout happen before the click and
	 * its effects finish after it.
	 */
	private static void clickRow(ListView list, int position) {
		WTestApp.idle(300);
		list.getChildAt(position + list.getHeaderViewsCount() - list.getFirstVisiblePosition()).performClick();
		WTestApp.idle(300);
	}

	/**
	 * Logs in through the real login screen and waits up to 5 seconds for the entry activity; the
	 * extra idle lets the first tab load its data.
	 */
	private static WBaseEntryActivity login(String phone) {
		WLoginActivity login = WTestApp.start(WLoginActivity.class, null);
		type(login, R.id.et_account, phone);
		type(login, R.id.et_password, PASSWORD);
		click(login, R.id.btn_login);
		WBaseEntryActivity entry = WTestApp.waitFor(WBaseEntryActivity.class, 5000);
		WTestApp.idle(500);
		return entry;
	}

	/**
	 * Switches to the tab behind buttonId and returns the pager view, in which callers look up
	 * that tab's widgets.
	 */
	private static View page(WBaseEntryActivity entry, int buttonId) {
		click(entry, buttonId);
		WTestApp.idle(800);
		return entry.findViewById(R.id.pager_main);
	}

	@Test
	public void loginChecksItsFieldsAndTheServerThenOpensTheTabsAndEachMenuEntry() {
		student("13910000001");
		WLoginActivity login = WTestApp.start(WLoginActivity.class, null);
		// An empty form is rejected before any request is made, so the toast can be read without
		// idling.
		click(login, R.id.btn_login);
		assertEquals("请输入手机号码", WTestApp.toast());
		type(login, R.id.et_account, "13910000001");
		// The trailing space makes the password fail the local no-spaces check.
		type(login, R.id.et_password, "abc123 ");
		click(login, R.id.btn_login);
		assertEquals("密码不能包含空格,请重新输入", WTestApp.toast());
		// A wrong password does reach the service, and its error comes back in a dialog rather
		// than a toast, hence the idle.
		type(login, R.id.et_password, "wrong1");
		click(login, R.id.btn_login);
		WTestApp.idle(1500);
		assertTrue(dialogText().contains("密码错误"));

		WBaseEntryActivity entry = login("13910000001");
		assertTrue(text(entry).contains("王老师"));
		assertEquals(View.VISIBLE, entry.findViewById(R.id.leftLayout).getVisibility());
		page(entry, R.id.btn_teacher);
		// The teacher tab puts btn_teacher's text into the title bar.
		assertEquals(entry.getString(R.string.btn_teacher), ((TextView) entry.findViewById(R.id.txt_title)).getText().toString());
		click(entry, R.id.lay_share);
		assertEquals("分享失败,请先安装微信", WTestApp.toast());
		click(entry, R.id.lay_update);
		WTestApp.idle(1000);
		assertEquals("当前已是最新版本", WTestApp.toast());
		// Raising the stored version code to 42 makes the same update click show the update dialog
		// instead of the latest-version toast. The finally restores 41 even if the assertion
		// fails, so later tests see the old value.
		WAppInfo appInfo = WTestApp.service().getData().getAll(WAppInfo.class).get(0);
		appInfo.setVersionCode(42);
		try {
			click(entry, R.id.lay_update);
			WTestApp.idle(1000);
			assertTrue(dialogText().contains("立即更新"));
		} finally {
			appInfo.setVersionCode(41);
		}
		WTestApp.dialog().dismiss();
		click(entry, R.id.lay_about);
		assertTrue(text(WTestApp.waitFor(WAboutUsActivity.class, 2000)).contains("版本"));

		click(entry, R.id.lay_help);
		WHelpActivity help = WTestApp.waitFor(WHelpActivity.class, 2000);
		View rules = help.findViewById(R.id.txt_rules);
		// The rules button toggles the text: the first click shows it and the second hides it
		// again.
		click(help, R.id.btn_rules);
		assertEquals(View.VISIBLE, rules.getVisibility());
		click(help, R.id.btn_rules);
		assertEquals(View.GONE, rules.getVisibility());
	}

	@Test
	public void registerInTwoStepsLogsInAndForgottenPasswordIsSent() {
		WRegisterFirstActivity register = WTestApp.start(WRegisterFirstActivity.class, null);
		type(register, R.id.et_phone, "13910000002");
		click(register, R.id.btn_code);
		WTestApp.idle(1500);
		assertEquals("验证码已发送", WTestApp.toast());
		// The countdown may already have ticked once, so a label still showing 120 is rewritten to
		// 119 and either reading passes.
		assertEquals("119秒后获取验证码", ((TextView) register.findViewById(R.id.btn_code)).getText().toString().replace("120", "119"));
		// The sent code is read back from the default shared preferences under security plus the
		// phone number, so the test never needs the text message.
		String code = PreferenceManager.getDefaultSharedPreferences(register).getString("security13910000002", null);
		type(register, R.id.et_code, code);
		click(register, R.id.btn_next);
		WCompleteActivity complete = WTestApp.waitFor(WCompleteActivity.class, 2000);
		// The code entered on the first step is passed on as element 1 of the VERIFICATION
		// transmit data.
		assertEquals(code, complete.getTransmitData(WCompleteActivity.VERIFICATION)[1]);
		type(complete, R.id.edit_nickname, "小刚");
		type(complete, R.id.edit_password, PASSWORD);
		click(complete, R.id.layout_zone);
		// The first province and then the first city fill in the zone; the city screen opens from
		// the province screen.
		clickRow((ListView) WTestApp.waitFor(WProvinceActivity.class, 2000).findViewById(R.id.list_province), 0);
		clickRow((ListView) WTestApp.waitFor(WCityActivity.class, 2000).findViewById(R.id.list_city), 0);
		click(complete, R.id.layout_grade);
		// Grade row 2 is stored as grade 3, as checked after registering.
		clickRow((ListView) WTestApp.waitFor(com.wt.tutor.mobile.ui.activity.WGradeActivity.class, 2000).findViewById(R.id.list_grade), 2);
		click(complete, R.id.btn_register);
		// A finished registration logs in and lands on WXEntryActivity.
		WTestApp.waitFor(com.ed.peiducanvas.wxapi.WXEntryActivity.class, 5000);
		assertEquals(3, WTestApp.service().getStudent("13910000002").getGrade());

		student("13910000003");
		WForgetPasswordActivity forget = WTestApp.start(WForgetPasswordActivity.class, null);
		// A seven-digit number is refused locally with a toast before anything is sent.
		type(forget, R.id.et_phone, "1391000");
		click(forget, R.id.btn_find);
		assertEquals("请输入注册时的手机号码", WTestApp.toast());
		type(forget, R.id.et_phone, "13910000003");
		click(forget, R.id.btn_find);
		WTestApp.idle(1500);
		assertEquals("验证码已发送到您的手机", WTestApp.toast());
	}

	@Test
	public void registerCodePassesOnlyWhenRequestedForThatPhone() {
		WRegisterFirstActivity register = WTestApp.start(WRegisterFirstActivity.class, null);
		type(register, R.id.et_phone, "13910000009");
		// A code typed before any was requested is refused with an error dialog.
		type(register, R.id.et_code, "0000");
		click(register, R.id.btn_next);
		assertTrue(dialogText().contains("验证码错误"));
		WTestApp.dialog().dismiss();
		click(register, R.id.btn_code);
		WTestApp.idle(1500);
		// The code requested for ...09 is typed against ...10, so it must be refused: an error
		// dialog shows and WTestApp.follow() still returns the register screen.
		type(register, R.id.et_phone, "13910000010");
		type(register, R.id.et_code, PreferenceManager.getDefaultSharedPreferences(register).getString("security13910000009", null));
		click(register, R.id.btn_next);
		assertTrue(WTestApp.dialog().isShowing());
		assertEquals(register, WTestApp.follow());
	}

	@Test
	public void draggingTheMainLayoutMovesTheMenuWithTheFinger() {
		student("13910000011");
		WBaseEntryActivity entry = login("13910000011");
		View slide = entry.findViewById(R.id.layoutSlideMenu);
		long now = android.os.SystemClock.uptimeMillis();
		// Down at x=10, then moves to 30, 50, 70 and 90; the main layout's left margin follows the
		// finger by 90 − 10 = 80 pixels.
		slide.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 300, 0));
		for (int x = 30; x <= 90; x += 20) {
			slide.dispatchTouchEvent(MotionEvent.obtain(now, now + x, MotionEvent.ACTION_MOVE, x, 300, 0));
		}
		assertEquals(80, ((android.widget.RelativeLayout.LayoutParams) entry.findViewById(R.id.mainLayout).getLayoutParams()).leftMargin);
	}

	@Test
	public void classroomsRefreshLoadMoreAndJoinFollowsTheTeacherWhoCanBeUnfollowed() {
		WStudent student = student("13910000004");
		WBaseEntryActivity entry = login("13910000004");
		ListView rooms = (ListView) entry.findViewById(R.id.teacher_list);
		// Three classrooms are expected, header rows not counted.
		assertEquals(3, rooms.getAdapter().getCount() - rooms.getHeaderViewsCount());
		WTeacherRoomListActivity roomPage = (WTeacherRoomListActivity) entry.getSupportFragmentManager().findFragmentById(R.id.pager_main);
		// Called directly on the fragment held in pager_main, without a pull gesture.
		roomPage.refreshRoomList(true);
		WTestApp.idle(1500);
		assertEquals("刷新完成", WTestApp.toast());
		// After one more page, hasMore is false, so the service has nothing further to return.
		roomPage.onLoadMore();
		WTestApp.idle(1500);
		assertFalse(roomPage.hasMore());

		View teachers = page(entry, R.id.btn_teacher);
		// Before any room is opened, the teacher tab shows its empty view.
		assertEquals(View.VISIBLE, teachers.findViewById(R.id.lay_no_teacher).getVisibility());
		page(entry, R.id.btn_issue);
		// Opening the room at position 1 follows its teacher, which is why the teacher tab lists
		// them afterwards.
		rooms.performItemClick(rooms.getChildAt(1), 1, 1);
		WTeacherRoomActivity room = WTestApp.waitFor(WTeacherRoomActivity.class, 3000);
		assertEquals("王老师", room.getTransmitData(WTeacherRoomActivity.KEY_TEACHER).getName());

		page(entry, R.id.btn_teacher);
		ListView list = (ListView) teachers.findViewById(R.id.my_teacher_list);
		assertTrue(WTestApp.text(list).contains("王老师"));
		WTestApp.idle(300);
		// Cancelling the follow empties the tab again, and the service's following list, queried
		// directly with the student id, 0 and 20, has a count of 0.
		WTestApp.click(list.getChildAt(1).findViewById(R.id.btn_cancel_attitude));
		WTestApp.idle(1500);
		assertEquals(View.VISIBLE, teachers.findViewById(R.id.lay_no_teacher).getVisibility());
		assertEquals(0, WTestApp.service().handle(VCommUtil.createReqData(WProtocolTable.PROTOCOL_GET_FOLLOWING_LIST,
				new VArgsBuilder().add(student.getId()).add(0).add(20)), null).getArgs().getModel(0, new com.wt.tutor.model.WClassroomList()).getCount());
		// Going to the question tab sets the title back to txt_title.
		click(entry, R.id.btn_question);
		assertEquals(entry.getString(R.string.txt_title), ((TextView) entry.findViewById(R.id.txt_title)).getText().toString());
	}

	/**
	 * Scrolls to a row, waits for any load-more the scroll sets off, and returns the number of
	 * data rows with headers and footers left out.
	 */
	private static int rows(ListView list, int scrollTo) {
		list.setSelection(scrollTo);
		WTestApp.idle(1500);
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	@Test
	public void questionNotesLoadMorePullToRefreshAndLongPressDeletes() {
		// Twenty copies of the first seeded question are appended before registering, so the new
		// student starts with 22. Registration must take them up at once, because the finally
		// right after trims the shared seed list back to two entries for the other tests.
		java.util.List<WStudentQuestion> seeds = WTestApp.service().getData().getAll(WStudentQuestion.class);
		for (int i = 0; i < 20; i++) {
			seeds.add(seeds.get(0));
		}
		try {
			student("13910000005");
		} finally {
			seeds.subList(2, seeds.size()).clear();
		}
		WBaseEntryActivity entry = login("13910000005");
		ListView list = (ListView) page(entry, R.id.btn_note).findViewById(R.id.list_question);
		assertTrue(WTestApp.text(list).contains("李老师"));
		// Scrolling to row 20 loads the next page, so all 22 questions are listed.
		assertEquals(22, rows(list, 20));
		assertEquals("加载成功", WTestApp.toast());
		rows(list, 0);
		long now = android.os.SystemClock.uptimeMillis();
		// A downward drag from y=10 to 400 and an ACTION_UP trigger pull-to-refresh, which reloads
		// only the first page of 20 rows.
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 10, 0));
		for (int y = 40; y <= 400; y += 40) {
			list.dispatchTouchEvent(MotionEvent.obtain(now, now + y, MotionEvent.ACTION_MOVE, 50, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 500, MotionEvent.ACTION_UP, 50, 400, 0));
		assertEquals(20, rows(list, 0));
		assertEquals("正在刷新...", WTestApp.toast());
		assertEquals(22, rows(list, 20));

		rows(list, 0);
		// Long-pressing position 1 deletes that question: the first page still fills 20 rows, and
		// loading more now gives 21 instead of 22.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
		WTestApp.idle(2000);
		assertEquals("已取消", WTestApp.toast());
		assertEquals(20, rows(list, 0));
		assertEquals(21, rows(list, 20));
	}

	@Test
	public void personalPageSignsInOnceADayAndTheCalendarShowsIt() {
		WStudent student = student("13910000006");
		WBaseEntryActivity entry = login("13910000006");
		View personal = page(entry, R.id.btn_personal);
		WTestApp.idle(1000);
		// A new student starts with 1800 seconds of answer time, shown as 30 minutes; signing in
		// adds 900.
		assertEquals("30分钟", ((TextView) personal.findViewById(R.id.txt_time)).getText().toString());
		WTestApp.click(personal.findViewById(R.id.btn_sign));
		AWCalendarActivity calendar = WTestApp.waitFor(AWCalendarActivity.class, 4000);
		assertEquals(1800 + 900, student.getAnswerTime());
		assertEquals("签到成功", WTestApp.toast());
		GridView days = calendar.findViewById(R.id.gridview);
		java.util.Calendar now = java.util.Calendar.getInstance();
		// The formula takes the month's days to fill the last cells of the grid. For example, 35
		// cells in a 31-day month on the 10th gives 35 − 31 + 10 − 1 = 13 for today's cell.
		int today = days.getAdapter().getCount() - now.getActualMaximum(java.util.Calendar.DAY_OF_MONTH) + now.get(java.util.Calendar.DAY_OF_MONTH) - 1;
		View day = days.getAdapter().getView(today, null, days).findViewById(R.id.tv_day);
		assertEquals(calendar.getResources().getColor(R.color.calendar_color), ((ColorDrawable) day.getBackground()).getColor());
		// Every earlier day of the month counts as missed, so the missed count is today's day
		// number minus one.
		assertEquals(String.valueOf(now.get(java.util.Calendar.DAY_OF_MONTH) - 1), ((TextView) calendar.findViewById(R.id.miss_sign_day)).getText().toString());
		assertEquals(View.VISIBLE, personal.findViewById(R.id.btn_have_sign).getVisibility());

		// Confirming the one-to-one dialog adds the student's id to the service's
		// registrationsOTO.
		WTestApp.click(personal.findViewById(R.id.lay_one));
		WTestApp.click(WTestApp.dialog().findViewById(R.id.btn_done));
		WTestApp.idle(1500);
		assertTrue(WTestApp.service().registrationsOTO.contains(student.getId()));
		WTestApp.click(personal.findViewById(R.id.lay_record));
		WTestApp.waitFor(WRecordListActivity.class, 2000);
	}

	@Test
	public void personalPageEditsProfileWithPickersChangesPasswordAndLogsOut() {
		WStudent student = student("13910000007");
		WBaseEntryActivity entry = login("13910000007");
		View personal = page(entry, R.id.btn_personal);
		WTestApp.click(personal.findViewById(R.id.btn_editor));
		WModifyUserInfoActivity edit = WTestApp.waitFor(WModifyUserInfoActivity.class, 2000);
		click(edit, R.id.layout_zone);
		// Province row 1 and then city row 0 set the province to 天津 and close the city screen.
		clickRow((ListView) WTestApp.waitFor(WProvinceActivity.class, 2000).findViewById(R.id.list_province), 1);
		WCityActivity city = WTestApp.waitFor(WCityActivity.class, 2000);
		clickRow((ListView) city.findViewById(R.id.list_city), 0);
		WTestApp.idle(1500);
		assertTrue(city.isFinishing());
		assertEquals("天津", student.getProvince());
		click(edit, R.id.layout_grade);
		// Grade row 4 is saved as grade 5.
		clickRow((ListView) WTestApp.waitFor(WGradeActivity.class, 2000).findViewById(R.id.list_grade), 4);
		type(edit, R.id.et_nickname, "小红");
		click(edit, R.id.btn_save);
		WTestApp.idle(1500);
		assertEquals("小红", student.getNickname());
		assertEquals(5, student.getGrade());
		assertEquals("小红", ((TextView) personal.findViewById(R.id.txt_user_name)).getText().toString());

		// The password dialog takes the old password and the same new one twice.
		WTestApp.click(personal.findViewById(R.id.lay_password));
		Dialog dialog = WTestApp.dialog();
		((EditText) dialog.findViewById(R.id.edit_old_ps)).setText(PASSWORD);
		((EditText) dialog.findViewById(R.id.edit_new_ps)).setText("xyz789");
		((EditText) dialog.findViewById(R.id.edit_confirm_ps)).setText("xyz789");
		WTestApp.click(dialog.findViewById(R.id.btn_done));
		WTestApp.idle(1500);
		assertEquals("xyz789", student.getPassword());

		// Confirming the exit dialog returns to the login screen.
		WTestApp.click(personal.findViewById(R.id.lay_exit));
		WTestApp.click(WTestApp.dialog().findViewById(R.id.btn_done));
		WTestApp.waitFor(WLoginActivity.class, 2000);
	}

	@Test
	public void vipOrderStaysUnpaidThroughEveryChannelAndIsListedAmongUnpaidOrders() {
		student("13910000008");
		WBaseEntryActivity entry = login("13910000008");
		View personal = page(entry, R.id.btn_personal);
		WTestApp.click(personal.findViewById(R.id.lay_buy));
		click(WTestApp.waitFor(WIntroVipActivity.class, 2000), R.id.btn_pay);
		WPurchaseActivity purchase = WTestApp.waitFor(WPurchaseActivity.class, 2000);
		WTestApp.idle(1500);
		ListView packages = (ListView) purchase.findViewById(R.id.list_money_introduce);
		WTestApp.click(packages.getChildAt(0).findViewById(R.id.btn_pay));
		click(WTestApp.waitFor(WSubmitOrderActivity.class, 2000), R.id.btn_submit);
		WConfirmPayActivity confirm = WTestApp.waitFor(WConfirmPayActivity.class, 3000);
		// Each pay channel is chosen and then confirmed on the same screen; for mm, a further
		// dialog must be confirmed before the order is submitted.
		click(confirm, R.id.btn_pay_mm);
		click(confirm, R.id.btn_pay_confirm);
		WTestApp.click(WTestApp.dialog().findViewById(R.id.btn_done));
		WTestApp.idle(1500);
		assertEquals("正在提交订单,请稍候...", WTestApp.toast());

		click(confirm, R.id.btn_pay_unicom);
		click(confirm, R.id.btn_pay_confirm);
		// The unicom channel sends a text message, whose destination Robolectric's SmsManager
		// shadow records.
		assertEquals("10655556111", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
		click(confirm, R.id.btn_pay_treasure);
		click(confirm, R.id.btn_pay_confirm);
		WebView web = (WebView) WTestApp.dialog().findViewById(R.id.web_view);
		// The treasure channel loads a pay page for the order in a WebView inside a dialog.
		assertTrue(shadowOf(web).getLastLoadedUrl().contains("/pay?orderId="));
		// No channel completes a payment, so the one entry in payOrders is still 0.
		assertEquals(Integer.valueOf(0), WTestApp.service().payOrders.values().iterator().next());

		WTestApp.click(personal.findViewById(R.id.lay_order));
		WMyOrderActivity orders = WTestApp.waitFor(WMyOrderActivity.class, 2000);
		WTestApp.idle(1500);
		assertTrue(text(orders).contains("一小时套餐\n"));
		assertTrue(text(orders).contains("待支付"));
	}
}
