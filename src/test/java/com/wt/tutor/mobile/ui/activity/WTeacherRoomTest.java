/*
 * Tests of the classroom list and the teacher's room: joining and leaving, refusing full rooms,
 * the opening-hours dialog, raising a hand into tutoring with chat and evaluation, and the room
 * ending from the teacher's side. The static helpers are also used by the other test classes.
 * login registers and signs in a student, rooms and row find list rows, and enter waits until the
 * room's roster has arrived. until polls a condition, and dialogText reads every open dialog.
 * Server-side events come straight from WTestApp.service(), and the app is expected to react on
 * its own. Tests that change shared server data put it back in finally blocks.
 */
package com.wt.tutor.mobile.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ed.peiducanvas.R;
import com.ed.peiducanvas.wxapi.WXEntryActivity;
import com.wt.tutor.WTestApp;
import com.wt.tutor.common.WProtocolTable;
import com.wt.tutor.model.WClassroom;
import com.wt.tutor.model.WEvaluate;
import com.wt.tutor.model.WMessage;
import com.wt.tutor.model.WRecordList;
import com.wt.tutor.model.WStudent;
import com.wt.tutor.model.WTeacher;
import com.wt.tutor.mobile.core.WGlobal;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.prilarex.comm.VCommUtil;
import org.prilarex.mobile.webrtc.IVWebRTCListener;
import org.prilarex.mobile.webrtc.WebRTC;
import org.prilarex.model.VArgsBuilder;
import org.prilarex.model.serialize.json.VJSONSerializeFactory;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WTeacherRoomTest {

	@Test
	public void listsJoinsAndLeavesClassroom() {
		WXEntryActivity entry = login("13970010001", 0);
		WTestApp.click(entry.findViewById(R.id.btn_bottom_3));
		WTestApp.click(entry.findViewById(R.id.btn_bottom_1));
		ListView rows = rooms(entry);
		String text = rows(rows);
		// The status may be idle or occupied, since other tests may already have students in that
		// room.
		assertTrue(text, text.contains("王老师") && text.contains("数学") && text.contains("实验中学") && (text.contains("空闲") || text.contains("教室已有")) && text.contains("离线"));

		WTeacherRoomActivity room = enter(rows, "王老师");
		// The roster shows the nickname login builds: for 13970010001 the digits after the 7th are
		// 0001.
		assertTrue(rows((ListView) room.findViewById(R.id.list_user)).contains("学生0001"));

		WTestApp.click(room.findViewById(R.id.layout_title_back));
		assertEquals("退出教室", ((TextView) WTestApp.dialog().findViewById(R.id.txt_title)).getText().toString());
		// The record count is taken before leaving. After the leave and a 2500 ms idle there must
		// be exactly one more.
		int records = records();
		// 630 seconds of answer time show as 10 minutes on the personal tab: 630/60 is 10.5,
		// rounded down to 10.
		WTestApp.service().getStudent("13970010001").setAnswerTime(630);
		press(R.id.btn_done);
		// assertSame shows that leaving returns to the same tab screen and does not start a new
		// one.
		assertSame(entry, WTestApp.waitFor(WXEntryActivity.class, 2000));
		assertTrue(room.isDestroyed());
		WTestApp.idle(2500);
		assertEquals(records + 1, records());
		assertEquals("10分钟", ((TextView) entry.findViewById(R.id.lay_info).findViewById(R.id.txt_time)).getText().toString());
	}

	/** 服务器记下的这位学生的教室记录数 */
	private static int records() {
		// Asks the service directly, with the record-list protocol, for the logged-in student's
		// records and reads the count of the first model in the reply.
		return WTestApp.service().handle(VCommUtil.createReqData(WProtocolTable.PROTOCOL_GET_RECORD_LIST,
				new VArgsBuilder().add(WGlobal.getStudent())), null).getArgs().getModel(0, new WRecordList()).getCount();
	}

	@Test
	public void refusesJoinsAfterPullToRefresh() {
		WXEntryActivity entry = login("13970010002", 0);
		ListView rows = rooms(entry);
		// The phones run from 13970020000 to 13970020014; all fifteen join classroom 2 before the
		// refresh.
		for (int i = 0; i < 15; i++) {
			join(2, WTestApp.register("1397002" + String.format("%04d", i), "123456").getId());
		}
		// The list shows the full state only after a pull-to-refresh reloads it.
		pull(rows);
		assertTrue(rows(rows), rows(rows).contains("教室已满15位学生"));
		WTestApp.click(row(rows, "赵老师"));
		assertEquals("老师离线", WTestApp.toast());
		// For a student of status 0, the full room offers the dialog with the vip2_title text.
		WTestApp.click(row(rows, "李老师"));
		assertTrue(dialogText().contains(entry.getString(R.string.vip2_title)));

		// With the current student at status 2 and five more status-2 students joined (20 in all),
		// the room is still refused, now with a different message.
		WGlobal.getStudent().put(WStudent.STATUS, 2);
		for (int i = 15; i < 20; i++) {
			WStudent vip = WTestApp.register("1397002" + String.format("%04d", i), "123456");
			vip.put(WStudent.STATUS, 2);
			join(2, vip.getId());
		}
		pull(rows);
		WTestApp.click(row(rows, "李老师"));
		assertTrue(dialogText().contains("当前教室人数已满"));
	}

	@Test
	public void showsOpeningHoursWithNoTeacherOnline() {
		// Each teacher's online status is saved and set to 0, so the login finds none online and
		// shows the opening-hours dialog. The finally block restores the statuses for later tests.
		java.util.List<WTeacher> teachers = WTestApp.service().getData().getAll(WTeacher.class);
		int[] status = new int[teachers.size()];
		for (int i = 0; i < status.length; i++) {
			status[i] = teachers.get(i).getOnlineStatus();
			teachers.get(i).put(WTeacher.ONLINE_STATUS, 0);
		}
		try {
			login("13970010003", 0);
			assertTrue(dialogText(), dialogText().contains("答疑时间为"));
		} finally {
			for (int i = 0; i < status.length; i++) {
				teachers.get(i).put(WTeacher.ONLINE_STATUS, status[i]);
			}
		}
	}

	@Test
	public void raisesHandIsTutoredAndChats() {
		WXEntryActivity entry = login("13970010004", 0);
		final WTeacherRoomActivity room = enter(rooms(entry), "王老师");
		// A second WebRTC member joins classroom1, so there is someone to send chat and receive
		// board data.
		WebRTC other = peer(new StringBuilder());
		WTestApp.click(room.findViewById(R.id.lay_ask));
		WWhiteBoardActivity board = WTestApp.waitFor(WWhiteBoardActivity.class, 8000);
		assertEquals("辅导中", ((TextView) room.findViewById(R.id.txt_ask)).getText().toString());

		WMessage message = new WMessage();
		message.setSenderName("同学");
		message.setContent("大家好");
		// A protocol 4 request holding one message is sent as JSON to everyone in the room; the
		// room must count it as unread.
		other.sendDataToAll(VJSONSerializeFactory.getInstance().serialize(VCommUtil.createReqData(4, new VArgsBuilder().add(message), null)));
		final TextView unread = (TextView) room.findViewById(R.id.txt_unread);
		until(new Callable<Boolean>() {
			public Boolean call() {
				return unread.getVisibility() == View.VISIBLE;
			}
		});
		assertEquals("1", unread.getText().toString());
		WTestApp.click(room.findViewById(R.id.btn_message));
		// Opening the message panel clears the badge, and both the received and the sent text
		// appear in the chat list.
		assertEquals(View.INVISIBLE, unread.getVisibility());
		((TextView) room.findViewById(R.id.edit_chatting)).setText("老师好");
		WTestApp.click(room.findViewById(R.id.btn_send));
		String chat = rows((ListView) room.findViewById(R.id.list_message));
		assertTrue(chat, chat.contains("大家好") && chat.contains("老师好"));

		board.finish();
		// With the board closed, the server ends the tutoring, and the room must show the
		// evaluation dialog, which the wait below detects by its button.
		WTestApp.service().rooms.finishTutor("classroom1");
		until(new Callable<Boolean>() {
			public Boolean call() {
				return WTestApp.dialog() != null && WTestApp.dialog().findViewById(R.id.btn_evaluate_three) != null && WTestApp.dialog().isShowing();
			}
		});
		int stored = WTestApp.service().evaluates.size();
		// After these two presses the service holds one more evaluation, with feedback 1.
		press(R.id.btn_evaluate_three);
		press(R.id.btn_evaluate_two);
		WTestApp.idle(1000);
		assertEquals(stored + 1, WTestApp.service().evaluates.size());
		assertEquals(1, ((WEvaluate) WTestApp.service().evaluates.get(stored)).getObject(WEvaluate.FEEDBACK));
		other.disconnectSignalServer();
		room.finish();
	}

	@Test
	public void teacherClosingKickingOrLeavingReturnsToTabs() {
		WXEntryActivity entry = login("13970010005", 0);
		WTeacherRoomActivity room = enter(rooms(entry), "王老师");
		// Each of the three teacher-side events (room closed, student kicked, teacher left) must
		// end the room and leave the tab screen running.
		WTestApp.service().rooms.closeRoom("classroom1");
		waitFinishing(room);
		assertFalse(entry.isFinishing());

		room = enter(rooms(entry), "王老师");
		WTestApp.service().rooms.kick("classroom1", WGlobal.getStudent().getId());
		until(new Callable<Boolean>() {
			public Boolean call() {
				return dialogText().contains("你已被移出教室");
			}
		});
		press(R.id.btn_done);
		assertSame(entry, WTestApp.waitFor(WXEntryActivity.class, 2000));
		assertTrue(room.isDestroyed());

		room = enter(rooms(entry), "王老师");
		WTestApp.service().rooms.teacherLeave("classroom1");
		waitFinishing(room);
		assertEquals("老师离开了房间", WTestApp.toast());
		assertFalse(entry.isFinishing());
	}

	@Test
	public void secondRoomListListsAndJoins() {
		WXEntryActivity entry = login("13970010006", 0);
		// The second list screen is hosted as a fragment over android.R.id.content through
		// startVirtualActivity; the idle lets it lay out.
		WTeacherRoomList2Activity list = new WTeacherRoomList2Activity();
		entry.getSupportFragmentManager().beginTransaction().add(android.R.id.content, entry.startVirtualActivity(list)).commit();
		WTestApp.idle(300);
		ListView rows = (ListView) list.getView().findViewById(R.id.list_teacher);
		String text = rows(rows);
		assertTrue(text, text.contains("李老师") && text.contains("英语") && text.contains("赵老师"));
		WTeacherRoomActivity room = enter(rows, "王老师");
		assertTrue(rows((ListView) room.findViewById(R.id.list_user)).contains("学生0006"));
		room.finish();
	}

	@Test
	public void secondRoomListRowOfTeacherWithoutPortraitShowsNoOtherPhoto() {
		// Classroom 3's teacher is swapped for a copy with every member from NAME to EXPERIENCE
		// except HEAD_PORTRAIT. The finally block puts the first teacher back.
		WClassroom classroom = WTestApp.service().getData().get(WClassroom.class, 3);
		WTeacher zhao = classroom.getTeacher();
		WTeacher bare = new WTeacher().setId(zhao.getId());// 赵老师，没有头像
		for (int member = WTeacher.NAME; member <= WTeacher.EXPERIENCE; member++) {
			if (member != WTeacher.HEAD_PORTRAIT) {
				bare.put(member, zhao.getObject(member));
			}
		}
		classroom.put(WClassroom.TEACHER, bare);
		try {
			WXEntryActivity entry = login("13970010008", 0);
			WTeacherRoomList2Activity list = new WTeacherRoomList2Activity();
			entry.getSupportFragmentManager().beginTransaction().add(android.R.id.content, entry.startVirtualActivity(list)).commit();
			WTestApp.idle(300);
			ListView rows = (ListView) list.getView().findViewById(R.id.list_teacher);
			// Takes a row whose teacher has a photo and waits until its image differs from the
			// loading bitmap.
			View row = row(rows, "王老师");
			final ImageView photo = (ImageView) row.findViewById(R.id.img_photo);
			final Bitmap loading = ((BitmapDrawable) photo.getDrawable()).getBitmap();
			until(new Callable<Boolean>() {
				public Boolean call() {
					return ((BitmapDrawable) photo.getDrawable()).getBitmap() != loading;
				}
			});
			Bitmap wang = ((BitmapDrawable) photo.getDrawable()).getBitmap();
			// getView is given that same row as convertView for the teacher with no photo, as a
			// scrolling list would. The recycled row must then not keep the earlier photo.
			for (int i = 0; i < rows.getAdapter().getCount(); i++) {// 这一行改给赵老师用
				if (WTestApp.text(rows.getAdapter().getView(i, null, rows)).contains("赵老师")) {
					rows.getAdapter().getView(i, row, rows);
				}
			}
			assertTrue(WTestApp.text(row).contains("赵老师"));
			assertNotSame(wang, ((BitmapDrawable) photo.getDrawable()).getBitmap());
		} finally {
			classroom.put(WClassroom.TEACHER, zhao);
		}
	}

	/** 如同用户：启动程序并以给定学生登录，到主界面（第一页为教室列表） */
	static WXEntryActivity login(String phone, int status) {
		// The nickname is the phone digits after the 7th prefixed by the same Chinese word, which
		// the roster checks look for. Grade and status are set on the server before login.
		WStudent student = WTestApp.register(phone, "123456");
		student.setNickname("学生" + phone.substring(7));
		student.setGrade(3);
		student.put(WStudent.STATUS, status);
		WTestApp.start(WSplashActivity.class, new Intent().putExtra("username", phone).putExtra("password", "123456"));
		WXEntryActivity entry = WTestApp.waitFor(WXEntryActivity.class, 5000);
		WTestApp.idle(300);
		return entry;
	}

	/** 主界面第一页的教室列表 */
	static ListView rooms(WXEntryActivity entry) {
		return (ListView) entry.findViewById(R.id.list_teacher);
	}

	/** 从教室列表进入这位老师的教室，等到收到名单 */
	static WTeacherRoomActivity enter(ListView rows, String teacher) {
		WTestApp.click(row(rows, teacher));
		// The roster count of 1 means the list for this student has arrived. until does not fail
		// on timeout, so a later check catches a roster that never came.
		final WTeacherRoomActivity room = WTestApp.waitFor(WTeacherRoomActivity.class, 5000);
		until(new Callable<Boolean>() {
			public Boolean call() {
				return room.getStudentListCount() == 1;
			}
		});
		return room;
	}

	/** 同在王老师教室的另一位成员，收到的消息记在received里 */
	static WebRTC peer(final StringBuilder received) {
		// Only message receipt is recorded; every join is allowed and the other callbacks do
		// nothing.
		WebRTC other = new WebRTC(WTestApp.current(), new IVWebRTCListener() {
			public void onConnectSucceed(String peerId) {
			}

			public void onOtherJoin(String peerId) {
			}

			public void onReceiveMessage(String peerId, String message) {
				received.append(message);
			}

			public void onRemoveUser(String peerId) {
			}

			public boolean allowJoin(String peerId) {
				return true;
			}

			public void onReject() {
			}
		});
		// Joins classroom1 under the id "other", the room the first list row leads to in these
		// tests.
		other.create("classroom1", "other");
		return other;
	}

	/** 列表每一行（含表头）的文字 */
	static String rows(ListView list) {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// getView with a null convertView builds every row, header included, whether or not it
			// is on screen. Rows are joined by "|".
			text.append(WTestApp.text(list.getAdapter().getView(i, null, list))).append("|");
		}
		return text.toString();
	}

	/** 含有这段文字的一行 */
	static View row(ListView list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Returns the first row whose text contains the given text, as a freshly built view,
			// and throws AssertionError when none matches.
			View row = list.getAdapter().getView(i, null, list);
			if (WTestApp.text(row).contains(text)) {
				return row;
			}
		}
		throw new AssertionError("no row with " + text);
	}

	/** 等到条件成立 */
	static void until(Callable<Boolean> condition) {
		// Polls about every 100 ms, running the looper between checks, for up to 8000 ms of wall
		// time. On timeout it just returns, so callers must assert afterwards. Exceptions from the
		// condition are rethrown unchecked.
		long end = System.currentTimeMillis() + 8000;
		try {
			while (!condition.call() && System.currentTimeMillis() < end) {
				WTestApp.idle(100);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** 对话框里按下这个按钮 */
	static void press(int id) {
		WTestApp.click(WTestApp.dialog().findViewById(id));
	}

	/** 正显示的对话框里的文字（主界面的广告图可能随时弹出） */
	static String dialogText() {
		StringBuilder text = new StringBuilder();
		for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing()) {
				text.append(WTestApp.text(dialog.getWindow().getDecorView()));
			}
		}
		return text.toString();
	}

	private static void waitFinishing(final WTeacherRoomActivity room) {
		until(new Callable<Boolean>() {
			public Boolean call() {
				return room.isFinishing();
			}
		});
		// until can time out without failing, so the finishing state is asserted here.
		assertTrue(room.isFinishing());
	}

	/** 在列表顶端下拉后松开 */
	private static void pull(ListView list) {
		// Press at y=10, then 17 moves from y=40 to 520 in steps of 30, each stamped y ms after
		// the press, then release at y=520 at 600 ms. The 800 ms idle lets the refresh finish.
		long now = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 10, 0));
		for (int y = 40; y <= 520; y += 30) {
			list.dispatchTouchEvent(MotionEvent.obtain(now, now + y, MotionEvent.ACTION_MOVE, 50, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 600, MotionEvent.ACTION_UP, 50, 520, 0));
		WTestApp.idle(800);
	}

	private static void join(long classroomId, long studentId) {
		// Sends the join-classroom protocol to the service directly, without any app screen.
		WTestApp.service().handle(VCommUtil.createReqData(WProtocolTable.PROTOCOL_JOIN_CLASSROOM,
				new VArgsBuilder().add(new WClassroom().setId(classroomId)).add(studentId)), null);
	}
}
