/*
 * Robolectric tests of the older screens, run against the WStandInServer over real loopback
 * connections. They cover splash and login, the teacher list and details, calling a teacher, the
 * drawing board with strokes and photos, the profile, and small screens such as about, guide,
 * messages and feedback. The main looper is paused, so every step is followed by WTestApp.idle or
 * waitUntil, letting posted work run while requests finish on background threads. A second push
 * login from teacherPushes, or WTeacherRequester calls, play the teacher's side. Shared state
 * lives in WGlobal, which setUp resets before each test.
 */
package com.wt.tutor.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.ed.peiducanvas.wxapi.WXEntryActivity;
import com.wt.tutor.WTestApp;
import com.wt.tutor.common.WPushProtocolTable;
import com.wt.tutor.mobile.ui.activity.WRegisterActivity;
import com.wt.tutor.model.WPath;
import com.wt.tutor.model.WRecord;
import com.wt.tutor.model.WStudent;
import com.wt.tutor.model.WSystemMessage;
import com.wt.tutor.model.WTeacher;
import com.wt.tutor.requester.WTeacherRequester;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.prilarex.comm.EVDataType;
import org.prilarex.comm.EVIOType;
import org.prilarex.comm.EVModelAction;
import org.prilarex.comm.extra.VFileList;
import org.prilarex.model.VMultipleModel;
import org.prilarex.push.model.VPushUser;
import org.prilarex.push.request.VPushRequester;
import org.prilarex.response.AVResponseHandler;
import org.prilarex.response.packet.IVBaseResponsePacket;
import org.prilarex.request.VRequestConfig;
import org.prilarex.response.VResponder;
import org.prilarex.response.VResponseConfig;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The older version's screens against the stand-in server (request HTTP envelope, request and push sockets). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class WOldScreensTest {

	@Before
	public void setUp() throws Exception {
		WTestApp.startServer();
		// Reinitialised before every test, as splashWithoutNetworkShowsFault also does after
		// restoring the port.
		WNetworkUtil.init();
		WGlobal.setStudent(null);
		// one push login per socket: the reader thread of an earlier login would take the next login's ack
		WGlobal.getPushRequester().getPushLongSocketRequestIO().close();
		// Lets the looper handle the closed push socket before the test begins.
		WTestApp.idle(100);
	}

	private static void waitUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
		// Checks up to 251 times, idling at least 20 ms between checks, so a timeout costs at
		// least 5 s of real time. The final check turns a timeout into an assertion failure.
		for (int i = 0; i < 250 && !done.call(); i++) {
			WTestApp.idle(20);
		}
		assertTrue(done.call());
	}

	private static WStudent login(String phone, long answerTime) throws Exception {
		// Answer time and grade are set on the student that register returns. An answer time of 0
		// is what the low-balance test passes.
		WTestApp.register(phone, "secret1").setAnswerTime(answerTime).setGrade(1);
		WStudent student = WGlobal.getRequester().login(new WStudent().setPhone(phone).setPassword("secret1"));
		WGlobal.setStudent(student);
		// Every login pairs the request-side login with a push login as s plus the student id.
		WGlobal.getPushRequester().login(new VPushUser().setId("s" + student.getId()),
				new VResponder(new VResponseConfig(), new WHandlerBuilder()));
		return student;
	}

	/**
	 * The teacher's push client. Each teacherPushes call logs out the previous one first, so at
	 * most one teacher login is active.
	 */
	private static VPushRequester TEACHER;
	/**
	 * Written on the push reader thread and polled from the test thread, hence a copy-on-write
	 * list.
	 */
	private static final List<String> PUSHES = new CopyOnWriteArrayList<String>();

	/** The teacher's side of the push socket: the pushes it gets, "protocol" or "1006:colour". */
	private static List<String> teacherPushes(long teacherId) throws Exception {
		if (TEACHER != null) {
			TEACHER.logout();
		}
		PUSHES.clear();
		VRequestConfig config = new VRequestConfig();
		config.setSocketAddress("127.0.0.1", WNetworkUtil.PORT + 2);
		TEACHER = new VPushRequester(config, null);
		// The factory gets the protocol number and returns a handler that decodes each push as a
		// WPath. A path push is recorded with its colour, for example 1006:-65536 for Color.RED;
		// any other push is recorded as the bare number. Every push gets a success reply.
		TEACHER.login(new VPushUser().setId("t" + teacherId), new VResponder(new VResponseConfig(), protocol -> new AVResponseHandler<WPath>() {
			@Override
			protected IVBaseResponsePacket handleBase(WPath path) {
				PUSHES.add(protocol == WPushProtocolTable.PROTOCOL_RECEIVE_PATH ? protocol + ":" + path.getColor() : "" + protocol);
				return getSucceedPacket(null);
			}
		}));
		return PUSHES;
	}

	private static void tapRow(Activity activity, int listId, int row) {
		ListView list = activity.findViewById(listId);
		// Builds the row through the adapter and clicks it directly, so no layout pass is needed,
		// then idles 200 ms.
		list.getAdapter().getView(row, null, list).performClick();
		WTestApp.idle(200);
	}

	@Test
	public void splashAutoLogsInSortsTeachersAndOpensTabScreen() throws Exception {
		WTestApp.register("13900900002", "secret1");
		android.content.Context c = RuntimeEnvironment.getApplication();
		// Saved credentials plus the login flag make the splash screen sign in by itself.
		WGlobal.getDefaultPreferences(c).edit().putBoolean(c.getString(R.string.isLogin), true)
				.putString(c.getString(R.string.phone), "13900900002").putString(c.getString(R.string.password), "secret1").commit();
		// Clears the cached list so the splash screen has to fetch it.
		WGlobal.setTeacherList(null);
		WTestApp.start(WSplashActivity.class, null);
		WTestApp.waitFor(WXEntryActivity.class, 8000);
		assertTrue(WGlobal.hasStudent());
		assertEquals("欢迎使用在线辅导", WGlobal.getSystemMessage().getContent());
		// Statuses must never decrease down the list. Starting from -1 and ending at 2 also proves
		// the list is not empty.
		int last = -1;
		for (WTeacher teacher : WGlobal.getTeacherList()) {
			assertTrue("status " + teacher.getOnlineStatus() + " after " + last, teacher.getOnlineStatus() >= last);
			last = teacher.getOnlineStatus();
		}
		assertEquals(2, last);
	}

	@Test
	public void splashWithStalePasswordOpensLogin() throws Exception {
		WTestApp.register("13900900013", "secret1");
		Context c = RuntimeEnvironment.getApplication();
		WGlobal.getDefaultPreferences(c).edit().putBoolean(c.getString(R.string.isLogin), true)
				.putString(c.getString(R.string.phone), "13900900013").putString(c.getString(R.string.password), "old").commit();
		// The saved password no longer matches the account, so splash must fall back to the login
		// screen with no student set.
		WTestApp.start(WSplashActivity.class, null);
		WTestApp.waitFor(WLoginActivity.class, 8000);
		assertFalse(WGlobal.hasStudent());
	}

	@Test
	public void splashWithoutNetworkShowsFault() throws Exception {
		int port = WNetworkUtil.PORT;
		// Binding port 0 and closing it gives a port with nothing listening, so every connection
		// to WNetworkUtil.PORT is refused.
		java.net.ServerSocket closed = new java.net.ServerSocket(0);
		WNetworkUtil.PORT = closed.getLocalPort();
		closed.close();
		try {
			WTestApp.start(WSplashActivity.class, null);
			WTestApp.idle(500);
			assertTrue(WTestApp.text(WTestApp.dialog().getWindow().getDecorView()).contains("网络故障"));
		} finally {
			// The real port is restored and the network settings rebuilt even when the assertion
			// fails.
			WNetworkUtil.PORT = port;
			WNetworkUtil.init();
		}
	}

	@Test
	public void loginRefusesWrongPasswordThenLogsIn() throws Exception {
		WTestApp.register("13900900003", "secret1");
		Activity login = WTestApp.start(WLoginActivity.class, null);
		((EditText) login.findViewById(R.id.edit_phone)).setText("13900900003");
		((EditText) login.findViewById(R.id.edit_password)).setText("wrong");
		WTestApp.click(login.findViewById(R.id.btn_login));
		// The refusal shows only as a toast, so the test polls for it.
		waitUntil(() -> "账户密码不匹配，请重新输入".equals(WTestApp.toast()));
		WTestApp.click(login.findViewById(R.id.btn_register));
		WTestApp.waitFor(WRegisterActivity.class, 2000);
		((EditText) login.findViewById(R.id.edit_password)).setText("secret1");
		WTestApp.click(login.findViewById(R.id.btn_login));
		WTestApp.waitFor(WXEntryActivity.class, 5000);
		assertEquals("13900900003", WGlobal.getStudent().getPhone());
	}

	/** The teacher list screen, refreshed, with the first teacher tapped: the details screen. */
	private static WTeacherInfoActivity openFirstTeacher() throws Exception {
		// Clears the cached list so the reload really fetches it.
		WGlobal.setTeacherList(null);
		Activity list = WTestApp.start(WTeacherListActivity.class, null);
		WTestApp.click(list.findViewById(R.id.btn_reload));
		waitUntil(() -> WGlobal.hasTeacherList());
		ListView listView = list.findViewById(R.id.list_teacher);
		WTestApp.idle(100);
		// Lays the list out at 480 by 2000 px so its adapter views have room. The first data row
		// sits just after the header views.
		listView.measure(0, 0);
		listView.layout(0, 0, 480, 2000);
		View row = listView.getAdapter().getView(listView.getHeaderViewsCount(), null, listView);
		row.performClick();
		// The details screen of the first teacher, waited for up to 5 s.
		return WTestApp.waitFor(WTeacherInfoActivity.class, 5000);
	}

	@Test
	public void teacherListTapOpensDetails() throws Exception {
		Activity info = openFirstTeacher();
		String text = WTestApp.text(info.getWindow().getDecorView());
		assertTrue(text, text.contains(WGlobal.getTeacherList().get(0).getName()));
		assertTrue(text, text.contains(WGlobal.getTeacherList().get(0).getIntro()));
	}

	@Test
	public void reloadedTeacherListCallsOnlineOnlyAndPullRefreshEndsOnFailure() throws Exception {
		WGlobal.setTeacherList(null);
		Activity activity = WTestApp.start(WTeacherListActivity.class, null);
		WTestApp.click(activity.findViewById(R.id.btn_reload));
		waitUntil(() -> WGlobal.hasTeacherList());
		ListView list = activity.findViewById(R.id.list_teacher);
		for (int i = 0; i < WGlobal.getTeacherList().count(); i++) {
			// Adapter position i + 1 skips the pull-to-refresh header at position 0. Only teachers
			// with online status 0 may show the call button.
			View call = list.getAdapter().getView(i + 1, null, list).findViewById(R.id.btn_call);
			assertEquals(WGlobal.getTeacherList().get(i).getOnlineStatus() == 0 ? View.VISIBLE : View.GONE, call.getVisibility());
		}
		list.measure(0, 0);
		list.layout(0, 0, 480, 2000);
		// The list object before the pull, compared by identity to see that the pull installed a
		// new one.
		Object shown = WGlobal.getTeacherList();
		View head = list.getAdapter().getView(0, null, list);
		WTestApp.pull(list);
		// A successful pull must replace the list and return the header to its resting text.
		waitUntil(() -> WGlobal.getTeacherList() != shown && WTestApp.text(head).contains("下拉刷新"));
		// With every connection dropped, the pull must fail with a toast, and the header must
		// still return to its resting text.
		WTestApp.offline(() -> {
			WTestApp.pull(list);
			waitUntil(() -> "加载失败".equals(WTestApp.toast()));
			return null;
		});
		assertTrue(WTestApp.text(head), WTestApp.text(head).contains("下拉刷新"));
	}

	@Test
	public void callFailingStopsRing() throws Exception {
		login("13900900014", 1800);
		WTeacherInfoActivity info = openFirstTeacher();
		// Robolectric's media player needs media info for each source; here every source lasts 60
		// s. The alarm stream gets volume 5.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		((AudioManager) info.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_ALARM, 5, 0);
		WTestApp.offline(() -> {
			WTestApp.click(info.findViewById(R.id.btn_call));
			// Waits until the latest dialog is the one with the interrupt button and has closed,
			// meaning the call attempt is over.
			waitUntil(() -> WTestApp.dialog().findViewById(R.id.btn_interrupt) != null && !WTestApp.dialog().isShowing());
			return null;
		});
		// The ring player must have stopped once the call failed.
		assertFalse(info.player.isPlaying());
	}

	@Test
	public void callAnsweredOpensBoardAndTeacherHangUpClosesIt() throws Exception {
		login("13900900004", 1800);
		Activity info = openFirstTeacher();
		WTeacher teacher = new WTeacher().setId(WGlobal.getTeacherList().get(0).getId());
		WTestApp.click(info.findViewById(R.id.btn_call));
		// Allows up to 8 s for the board to open after the call.
		WBroadActivity board = WTestApp.waitFor(WBroadActivity.class, 8000);
		WTestApp.click(board.findViewById(R.id.btn_next));
		// btn_next must scroll the drawing area down.
		assertTrue(board.findViewById(R.id.layout_drawing).getScrollY() > 0);
		VRequestConfig config = new VRequestConfig();
		config.setSocketAddress("127.0.0.1", WNetworkUtil.PORT + 1);
		// Request 9004 for the teacher, sent over the request socket as the teacher; the board
		// must then finish.
		new WTeacherRequester(config).request(EVIOType.L_SOCKET, 9004, teacher, EVDataType.BASE, EVModelAction.NOP, null);
		waitUntil(() -> board.isFinishing());
	}

	@Test
	public void callWithdrawnFromWaitingDialogOrRejectedByBusyTeacher() throws Exception {
		login("13900900008", 1800);
		Activity info = openFirstTeacher();
		WTeacher teacher = new WTeacher().setId(WGlobal.getTeacherList().get(0).getId());
		// The teacher's push login starts before the call, so the call's push is recorded.
		List<String> pushes = teacherPushes(teacher.getId());
		WTestApp.click(info.findViewById(R.id.btn_call));
		// Push 1000 must reach the teacher after the call. Push 1008 must follow the interrupt
		// click, together with the toast.
		waitUntil(() -> pushes.contains("1000"));
		WTestApp.dialog().findViewById(R.id.btn_interrupt).performClick();
		waitUntil(() -> pushes.contains("1008") && "您已经停止了呼叫".equals(WTestApp.toast()));
		// Idles 1.5 s and then follows any started activities; no board may have opened.
		WTestApp.idle(1500);
		assertFalse(WTestApp.follow() instanceof WBroadActivity);
		WStudent other = WTestApp.register("13900900009", "secret1");
		// Request 8009 pairs the teacher with a second student, after which the next call must be
		// refused with a toast.
		WGlobal.getRequester().request(EVIOType.HTTP, 8009, new VMultipleModel().add(teacher).add(new WStudent().setId(other.getId())),
				EVDataType.BASE, EVModelAction.NOP, null);
		WTestApp.click(info.findViewById(R.id.btn_call));
		waitUntil(() -> "老师已拒绝您的呼叫".equals(WTestApp.toast()));
		WGlobal.getRequester().request(EVIOType.HTTP, 8016, teacher, EVDataType.BASE, EVModelAction.NOP, null);// the teacher free again
	}

	@Test
	public void boardSendsStrokeAndClearToTeacherAndStudentHangUpClosesIt() throws Exception {
		WStudent student = login("13900900010", 1800);
		Activity info = openFirstTeacher();
		List<String> pushes = teacherPushes(WGlobal.getTeacherList().get(0).getId());
		WTestApp.click(info.findViewById(R.id.btn_call));
		WBroadActivity board = WTestApp.waitFor(WBroadActivity.class, 8000);
		// Paint option 100, then a stroke: action codes 0, 2 and 1 put points at (10,10), (70,70)
		// and (40,40).
		WTestApp.click(board.findViewById(R.id.lay_paint).findViewById(100));
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP }) {
			board.mDrawBroadView.onTouchEvent(MotionEvent.obtain(0, 0, action, 10 + 30 * action, 10 + 30 * action, 0));
		}
		// The teacher must receive the stroke as 1006 in red, recorded as 1006:-65536.
		waitUntil(() -> pushes.contains("1006:" + Color.RED));
		// Menu 101 must send 1003; menu 100 must send 1004 and close the board, and the session
		// leaves one record for the student.
		WTestApp.click(board.findViewById(R.id.lay_menu).findViewById(101));
		waitUntil(() -> pushes.contains("1003"));
		WTestApp.click(board.findViewById(R.id.lay_menu).findViewById(100));
		waitUntil(() -> board.isFinishing() && pushes.contains("1004"));
		assertEquals(1, WTestApp.service().records(student.getId()).count());
	}

	/**
	 * Native graphics mode, so drawing the view produces real pixels to read back.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void boardKeepsSlowCancelledStrokeInItsColour() throws Exception {
		login("13900900015", 1800);
		WTestApp.click(openFirstTeacher().findViewById(R.id.btn_call));
		WBroadActivity board = WTestApp.waitFor(WBroadActivity.class, 8000);
		DrawBroadView view = board.mDrawBroadView;
		WTestApp.click(board.findViewById(R.id.lay_paint).findViewById(100));
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		for (int i = 1; i <= 60; i++) {// a slow drag, 3 px a step, right then down; a parent takes it over
			// Points run from (13,10) to (100,10) over steps 1 to 30, then down to (100,100) by
			// step 60.
			view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10 + 3 * Math.min(i, 30), 10 + 3 * Math.max(i - 30, 0), 0));
		}
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 100, 100, 0));
		// A second colour, option 101, then a short stroke at y 200 with x at 10, 90 and 50 for
		// DOWN, MOVE and UP.
		WTestApp.click(board.findViewById(R.id.lay_paint).findViewById(101));
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP }) {
			view.onTouchEvent(MotionEvent.obtain(0, 0, action, 10 + 40 * action, 200, 0));
		}
		Bitmap shown = Bitmap.createBitmap(view.getWidth(), 300, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(shown));
		// (55,10) lies on the first, horizontal leg of the cancelled stroke. It must still be red
		// after the second colour was picked and used.
		int pixel = shown.getPixel(55, 10);
		assertTrue(Integer.toHexString(pixel), Color.red(pixel) > 200 && Color.blue(pixel) < 80);
		WTestApp.click(board.findViewById(R.id.lay_menu).findViewById(100));
		waitUntil(() -> board.isFinishing());
	}

	private static File jpeg(File file, int color) throws Exception {
		// A 40 by 30 image of one colour saved as JPEG at quality 80. JPEG is lossy, so pixel
		// checks use thresholds rather than exact colours.
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		out.close();
		return file;
	}

	/**
	 * Native graphics mode, so drawing the board produces real pixels to read back.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void boardPhotoOfEitherSideShowsOnTheOther() throws Exception {
		WStudent student = login("13900900012", 1800);
		Activity info = openFirstTeacher();
		List<String> pushes = teacherPushes(WGlobal.getTeacherList().get(0).getId());
		WTestApp.click(info.findViewById(R.id.btn_call));
		WBroadActivity board = WTestApp.waitFor(WBroadActivity.class, 8000);
		// Menu 102 starts the camera for a result. The test writes a blue JPEG where the intent's
		// EXTRA_OUTPUT points, then returns RESULT_OK.
		WTestApp.click(board.findViewById(R.id.lay_menu).findViewById(102));
		Intent camera = shadowOf(board).getNextStartedActivityForResult().intent;
		jpeg(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), Color.BLUE);
		shadowOf(board).receiveResult(camera, Activity.RESULT_OK, null);
		// The teacher must get push 1007 after the student's photo.
		waitUntil(() -> pushes.contains("1007"));
		VRequestConfig config = new VRequestConfig();
		config.setHttpAddress("http://127.0.0.1:" + WNetworkUtil.PORT + "/");
		// The teacher's photo goes up over HTTP 9007 as a red JPEG attached under bi.
		new WTeacherRequester(config).request(EVIOType.HTTP, 9007, new WStudent().setId(student.getId()), EVDataType.BASE, EVModelAction.NOP,
				null, new VFileList().add("bi", jpeg(new File(board.getCacheDir(), "teacher.jpg"), Color.RED).getPath()));
		Bitmap shown = Bitmap.createBitmap(board.mDrawBroadView.getWidth(), 60, Bitmap.Config.ARGB_8888);
		// Redraws on every check until pixel (20,20) shows the teacher's red photo.
		waitUntil(() -> {
			board.mDrawBroadView.draw(new Canvas(shown));
			return Color.red(shown.getPixel(20, 20)) > 200 && Color.blue(shown.getPixel(20, 20)) < 60;
		});
		WTestApp.click(board.findViewById(R.id.lay_menu).findViewById(100));
		waitUntil(() -> board.isFinishing());
	}

	@Test
	public void callWithLowBalanceShowsDialog() throws Exception {
		login("13900900005", 0);
		Activity info = openFirstTeacher();
		WTestApp.click(info.findViewById(R.id.btn_call));
		// With an answer time of 0, the dialog text checked here must appear right after the
		// click.
		assertTrue(WTestApp.text(WTestApp.dialog().getWindow().getDecorView()).contains("余额不足"));
	}

	@Test
	public void profileChangesNicknameOnServer() throws Exception {
		WStudent student = login("13900900006", 1800);
		Activity info = WTestApp.start(WStudentInfoActivity.class, null);
		WTestApp.click(info.findViewById(R.id.layout_nickname));
		View dialog = WTestApp.dialog().getWindow().getDecorView();
		((EditText) dialog.findViewById(R.id.edit_modify)).setText("小红");
		WTestApp.click(dialog.findViewById(R.id.btn_modify_done));
		// The server copy must change first, and then the screen must show the new nickname.
		waitUntil(() -> "小红".equals(WTestApp.service().getStudentById(student.getId()).getNickname()));
		assertTrue(WTestApp.text(info.getWindow().getDecorView()).contains("小红"));
	}

	@Test
	public void profileChangesNameZoneGradeListsRecordsAndOffersLoginWhenLoggedOut() throws Exception {
		WStudent student = login("13900900011", 1800);
		WRecord record = new WRecord();
		record.put(WRecord.TEACHER_NAME, "赵老师");
		record.put(WRecord.DATE, "2015-01-05 19:30");
		// A record is added straight into the server's list for the student, so the record screen
		// has something to show.
		WTestApp.service().records(student.getId()).add(record);
		WStudentInfoActivity info = WTestApp.start(WStudentInfoActivity.class, null);
		WTestApp.click(info.findViewById(R.id.layout_true_name));
		View dialog = WTestApp.dialog().getWindow().getDecorView();
		((EditText) dialog.findViewById(R.id.edit_modify)).setText("王小明");
		WTestApp.click(dialog.findViewById(R.id.btn_modify_done));
		WTestApp.click(info.findViewById(R.id.layout_city));
		// Province row 2, city row 1 and grade row 8 must give 河北, 唐山 and grade 9, which is the
		// row index plus one, shown as 初三.
		tapRow(WTestApp.waitFor(WProvinceActivity.class, 2000), R.id.list_province, 2);
		tapRow(WTestApp.waitFor(WCityListActivity.class, 2000), R.id.list_city, 1);
		tapRow(WTestApp.waitFor(WGradeActivity.class, 2000), R.id.list_grade, 8);
		WStudent stored = WTestApp.service().getStudentById(student.getId());
		// Polls the server copy until all three edits have landed.
		waitUntil(() -> "王小明".equals(stored.getName()) && "唐山".equals(stored.getCity()) && stored.getGrade() == 9);
		assertEquals("河北", stored.getProvince());
		String text = WTestApp.text(info.getWindow().getDecorView());
		assertTrue(text, text.contains("王小明") && text.contains("河北/唐山") && text.contains("初三"));
		WTestApp.click(info.findViewById(R.id.layout_record));
		Activity records = WTestApp.waitFor(WRecordListActivity.class, 5000);
		assertTrue(WTestApp.text(records.getWindow().getDecorView()).contains("赵老师"));
		// With no student signed in, the same screen shows the not-logged-in panel, whose button
		// leads to login.
		WGlobal.setStudent(null);
		Activity guest = WTestApp.start(WStudentInfoActivity.class, null);
		assertEquals(View.VISIBLE, guest.findViewById(R.id.in_not_login).getVisibility());
		WTestApp.click(guest.findViewById(R.id.btn_login));
		WTestApp.waitFor(WLoginActivity.class, 2000);
	}

	@Test
	public void aboutReturnsGuideLeadsToLoginGradeListsGrades() throws Exception {
		Activity about = WTestApp.start(WAboutUsActivity.class, null);
		// The return button must finish the about screen.
		WTestApp.click(about.findViewById(R.id.btn_return));
		assertTrue(about.isFinishing());
		Activity guide = WTestApp.start(WGuideActivity.class, null);
		WTestApp.click(guide.findViewById(R.id.btn_ok));
		WTestApp.waitFor(WLoginActivity.class, 2000);
		// A default of true makes a missing key fail too, so the guide's OK must have stored
		// false.
		assertFalse(WGlobal.getDefaultPreferences(guide).getBoolean("first_use", true));
		Activity grade = WTestApp.start(WGradeActivity.class, null);
		ListView grades = grade.findViewById(R.id.list_grade);
		// Row 11, the twelfth row, must read 高三, and tapping any row closes the screen.
		assertTrue(WTestApp.text(grades.getAdapter().getView(11, null, grades)).contains("高三"));
		tapRow(grade, R.id.list_grade, 0);
		assertTrue(grade.isFinishing());
	}

	@Test
	public void messagesShowLatestOrEmptyImage() throws Exception {
		WGlobal.setSystemMessage(null);
		Activity empty = WTestApp.start(WMessageListActivity.class, null);
		// With no message cached, the empty image is shown.
		assertEquals(View.VISIBLE, empty.findViewById(R.id.img_no_image).getVisibility());
		WSystemMessage message = new WSystemMessage();
		// A message set directly in WGlobal, without the server, is what the list must show.
		message.put(WSystemMessage.TIME, 1420070400000L);
		message.put(WSystemMessage.CONTENT, "欢迎使用在线辅导");
		WGlobal.setSystemMessage(message);
		Activity list = WTestApp.start(WMessageListActivity.class, null);
		assertTrue(WTestApp.text(list.getWindow().getDecorView()).contains("欢迎使用在线辅导"));
	}

	@Test
	public void feedbackRefusesEmptyAndStoresText() throws Exception {
		WStudent student = login("13900900007", 1800);
		int before = WTestApp.service().suggests.size();
		Activity suggestion = WTestApp.start(WSuggestionActivity.class, null);
		WTestApp.click(suggestion.findViewById(R.id.btn_send));
		// An empty text is refused with a toast and nothing is sent.
		assertEquals("建议长度不能为0", WTestApp.toast());
		((EditText) suggestion.findViewById(R.id.edit_suggestion)).setText("希望多些物理老师");
		WTestApp.click(suggestion.findViewById(R.id.btn_send));
		// Measured against the count taken before, because the server and its suggestions are
		// shared by every test in the JVM.
		waitUntil(() -> WTestApp.service().suggests.size() == before + 1);
		assertFalse(student.getId() == 0);
	}
}
