/*
 * Tests of the personal tab, the lay_info view inside the tab screen. openPersonal registers a new
 * student with a fixed profile and 35 coins, logs in through the launch screen's username and
 * password extras, and opens tab 3. Each test then edits or opens things through rows, dialogs and
 * pickers. It checks the text on the page, and often the student object the test service holds, so
 * a change must reach the server and the screen both. The static phone counter gives every call
 * its own account, so tests don't see each other's edits.
 */
package com.wt.tutor.mobile.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ed.peiducanvas.R;
import com.ed.peiducanvas.wxapi.WXEntryActivity;
import com.wt.tutor.WTestApp;
import com.wt.tutor.common.WProtocolTable;
import com.wt.tutor.mobile.core.WGlobal;
import com.wt.tutor.model.WBalance;
import com.wt.tutor.model.WClassroom;
import com.wt.tutor.model.WClassroomRecord;
import com.wt.tutor.model.WStudent;
import com.wt.tutor.ui.actualize.activities.WCityActivity;
import com.wt.tutor.ui.actualize.activities.WProvinceActivity;
import com.wt.tutor.ui.actualize.activities.WRecordListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.prilarex.comm.VCommUtil;
import org.prilarex.model.VArgsBuilder;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WStudentInfoActivityTest {

	/**
	 * Only incremented, never reset, so each openPersonal call in one JVM gets a fresh phone. The
	 * classroom-filling test uses 13960005000 and up, which stays apart while there are fewer than
	 * 5000 calls.
	 */
	private static long sPhone = 13960000000L;

	/** Registers a student as WCompleteActivity leaves one, starts the launcher logging in, opens tab 2 of the tab screen. */
	private View openPersonal() {
		// Post-increment: the first call registers 13960000000, the next 13960000001.
		String phone = String.valueOf(sPhone++);
		WStudent stored = WTestApp.register(phone, "123456");
		stored.setNickname("小明").setName("王明").setProvince("北京").setCity("北京").setGrade(2);
		((WBalance) stored.getBalance()).put(WBalance.COIN, 35);
		WTestApp.start(WSplashActivity.class, new Intent().putExtra("username", phone).putExtra("password", "123456"));
		WXEntryActivity entry = WTestApp.waitFor(WXEntryActivity.class, 5000);
		// Gives the tab screen time to finish its startup work before the bottom button is
		// clicked.
		WTestApp.idle(300);
		WTestApp.click(entry.findViewById(R.id.btn_bottom_3));
		return entry.findViewById(R.id.lay_info);
	}

	/**
	 * Picks one row of a picker activity's list. populateItems makes the ListView build its
	 * children, so getChildAt(position) returns a row. The 800 ms idle lets the choice reach the
	 * server and the picker close.
	 */
	private static void pick(Activity picker, int list, int position) {
		ListView items = (ListView) picker.findViewById(list);
		shadowOf(items).populateItems();
		WTestApp.click(items.getChildAt(position));
		WTestApp.idle(800);
	}

	private static String text(View page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	/**
	 * Opens the edit dialog of one profile row, types the value and presses done. It returns the
	 * dialog, so callers can cancel it or check that it stayed open after a refused value.
	 */
	private Dialog modify(View page, int row, String value) {
		WTestApp.click(page.findViewById(row));
		Dialog dialog = WTestApp.dialog();
		((EditText) dialog.findViewById(R.id.edit_modify)).setText(value);
		WTestApp.click(dialog.findViewById(R.id.btn_modify_done));
		WTestApp.idle(500);
		return dialog;
	}

	@Test
	public void showsTheProfileTheServerHolds() {
		View page = openPersonal();
		assertEquals("小明", text(page, R.id.txt_nickname));
		assertEquals("王明", text(page, R.id.txt_name));
		assertEquals("北京/北京", text(page, R.id.txt_zone));
		// The student was given grade 2, and the screen shows entry 1 of grade_item, so grades
		// count from 1 while the array counts from 0.
		assertEquals(RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.grade_item)[1],
				text(page, R.id.txt_grade));
		assertEquals("35", text(page, R.id.txt_money));
		assertEquals("30分钟", text(page, R.id.txt_time));
	}

	@Test
	public void editedNicknameAndNameGoToTheServer() {
		View page = openPersonal();
		// The nickname appears on the page, and a toast confirms it, before the name is edited.
		modify(page, R.id.layout_nickname, "小红");
		assertEquals("小红", text(page, R.id.txt_nickname));
		assertEquals("修改昵称成功", WTestApp.toast());
		modify(page, R.id.layout_name, "李红");
		assertEquals("李红", text(page, R.id.txt_name));
		WStudent stored = WTestApp.service().getStudent(WGlobal.getStudent().getPhone());
		assertEquals("小红", stored.getNickname());
		assertEquals("李红", stored.getName());
	}

	@Test
	public void editDialogRefusesEmptyNotChineseAndLongNicknames() {
		View page = openPersonal();
		// Each pair is the typed nickname and the text the inform dialog must show: empty, not
		// Chinese, and six characters against a limit of five.
		String[][] cases = { { "", "内容为空" }, { "Tom", "昵称必须为中文" }, { "一二三四五六", "昵称必须小于等于5个汉字" } };
		for (String[] c : cases) {
			Dialog modifyDialog = modify(page, R.id.layout_nickname, c[0]);
			Dialog inform = WTestApp.dialog();
			assertEquals(c[1], ((TextView) inform.findViewById(R.id.txt_inform)).getText().toString());
			// The inform dialog and then the edit dialog are closed, so the next case starts from
			// the page.
			WTestApp.click(inform.findViewById(R.id.btn_done));
			WTestApp.click(modifyDialog.findViewById(R.id.btn_modify_cancel));
		}
		// A Latin real name is refused too, but the edit dialog stays open. Neither the server nor
		// the page took any of the refused nicknames.
		Dialog modifyDialog = modify(page, R.id.layout_name, "Li");
		assertEquals("真实姓名必须为中文", ((TextView) WTestApp.dialog().findViewById(R.id.txt_inform)).getText().toString());
		assertTrue(modifyDialog.isShowing());
		assertEquals("小明", WTestApp.service().getStudent(WGlobal.getStudent().getPhone()).getNickname());
		assertEquals("小明", text(page, R.id.txt_nickname));
	}

	@Test
	public void zoneAndGradePickersStoreAndTheScreenShowsThem() {
		View page = openPersonal();
		WTestApp.click(page.findViewById(R.id.layout_zone));
		// Leaving the province picker through its return button must leave the zone unchanged.
		WTestApp.click(WTestApp.waitFor(WProvinceActivity.class, 5000).findViewById(R.id.btn_return));
		assertEquals("北京/北京", text(page, R.id.txt_zone));
		WTestApp.click(page.findViewById(R.id.layout_zone));
		// Province row 2, then city row 1 of that province's list, give the pair checked on the
		// server and on the page.
		pick(WTestApp.waitFor(WProvinceActivity.class, 5000), R.id.list_province, 2);
		pick(WTestApp.waitFor(WCityActivity.class, 5000), R.id.list_city, 1);
		WStudent stored = WTestApp.service().getStudent(WGlobal.getStudent().getPhone());
		assertEquals("河北/唐山", stored.getProvince() + "/" + stored.getCity());
		assertEquals("河北/唐山", text(page, R.id.txt_zone));

		WTestApp.click(page.findViewById(R.id.layout_grade));
		pick(WTestApp.waitFor(WGradeActivity.class, 5000), R.id.list_grade, 4);
		// stored was fetched before the grade pick, so this checks that the service updates the
		// same student object. List position 4 becomes grade 5, shown as grade_item[4]. The
		// province check shows the grade save keeps the earlier zone.
		assertEquals(5, stored.getGrade());
		assertEquals("河北", stored.getProvince());
		assertEquals(page.getResources().getStringArray(R.array.grade_item)[4], text(page, R.id.txt_grade));
	}

	@Test
	public void recordListShowsTheRecordsTheServerHolds() {
		View page = openPersonal();
		// The record is added straight through the service's add-record protocol, for teacher id 1
		// and a time of 60000. The list must show that teacher's name.
		WClassroomRecord record = new WClassroomRecord();
		record.put(WClassroomRecord.STUDENT_ID, WGlobal.getStudent().getId());
		record.put(WClassroomRecord.TEACHER_ID, 1L);
		record.put(WClassroomRecord.TIME, 60000L);
		WTestApp.service().handle(VCommUtil.createReqData(WProtocolTable.PROTOCOL_ADD_CLASSROOM_RECORD,
				new VArgsBuilder().add(record)), null);
		WTestApp.click(page.findViewById(R.id.layout_record));
		WRecordListActivity records = WTestApp.waitFor(WRecordListActivity.class, 5000);
		WTestApp.idle(200);
		assertTrue(WTestApp.text(records.getWindow().getDecorView()).contains("王老师"));
	}

	@Test
	public void vipApplyOpensThePageOnTheServer() {
		View page = openPersonal();
		WTestApp.click(page.findViewById(R.id.layout_apply));
		WVipActivity vip = WTestApp.waitFor(WVipActivity.class, 5000);
		WTestApp.click(vip.findViewById(R.id.btn_apply));
		Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		// The address is built from the tutor.port system property and the student's phone and id.
		// The VIP screen finishes once the browser intent is sent.
		assertEquals("http://127.0.0.1:" + System.getProperty("tutor.port") + "/android/bm.aspx?p="
				+ WGlobal.getStudent().getPhone() + "&id=" + WGlobal.getStudent().getId(), browser.getDataString());
		assertTrue(vip.isFinishing());
	}

	@Test
	public void fullClassroomOffersTheVipDialogWhichOpensTheVipPage() {
		// Fifteen other students join classroom 2 before the login, so its row counts as full when
		// clicked.
		for (int i = 0; i < 15; i++) {
			WTestApp.service().handle(VCommUtil.createReqData(WProtocolTable.PROTOCOL_JOIN_CLASSROOM, new VArgsBuilder()
					.add(new WClassroom().setId(2)).add(WTestApp.register(String.valueOf(13960005000L + i), "123456").getId())), null);
		}
		openPersonal();
		// The service's VIP list size before the click must be the same after the VIP page opens,
		// so opening it from the dialog adds no entry.
		int vips = WTestApp.service().vips.size();
		WXEntryActivity entry = (WXEntryActivity) WTestApp.current();
		WTestApp.click(entry.findViewById(R.id.btn_bottom_1));
		WTestApp.click(WTeacherRoomTest.row((ListView) entry.findViewById(R.id.list_teacher), "李老师"));
		WTestApp.click(WTestApp.dialog().findViewById(R.id.btn_vip));
		WTestApp.waitFor(WVipActivity.class, 5000);
		assertEquals(vips, WTestApp.service().vips.size());
	}

	@Test
	public void raisingAHandInAClassroomChecksTheTimeLeftAndTheMinutesFollow() {
		View page = openPersonal();
		WXEntryActivity entry = (WXEntryActivity) WTestApp.current();
		WTestApp.click(entry.findViewById(R.id.btn_bottom_1));
		WTeacherRoomActivity room = WTeacherRoomTest.enter((ListView) entry.findViewById(R.id.list_teacher), "王老师");
		// The answer time is changed on the server after the room is entered. After the hand is
		// raised, a dialog shows and the tab reads 0 minutes. Like 630 giving 10 in the room test,
		// 20 is counted as whole minutes, rounded down.
		WTestApp.service().getStudent(WGlobal.getStudent().getPhone()).setAnswerTime(20);
		WTestApp.click(room.findViewById(R.id.lay_ask));
		WTestApp.idle(800);
		assertTrue(WTestApp.dialog().isShowing());
		assertEquals("0分钟", text(page, R.id.txt_time));
		// Finishing the room leaves no open classroom activity for later tests.
		room.finish();
	}

	@Test
	public void shareWithoutWeChatShowsTheToastAndSendsNothing() {
		View page = openPersonal();
		WStudent stored = WTestApp.service().getStudent(WGlobal.getStudent().getPhone());
		long answerTime = stored.getAnswerTime();
		WTestApp.click(page.findViewById(R.id.layout_share));
		// The share attempt stops at the toast and leaves the stored answer time unchanged.
		assertEquals("您未安装微信，不能完成任务", WTestApp.toast());
		assertEquals(answerTime, stored.getAnswerTime());
	}
}
