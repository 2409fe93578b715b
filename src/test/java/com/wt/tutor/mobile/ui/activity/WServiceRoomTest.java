/*
 * Exercises the customer-service screens reached from the classroom list after login, reusing the
 * login, row lookup, polling and whiteboard helpers from WTeacherRoomTest and WWhiteBoardTest. The
 * main path joins a service room and asks for tutoring on the whiteboard. The test server then
 * ends the session, and the test rejoins the room to check that the drawing is still there. Other
 * tests cover a failed pull-to-refresh, collapsible help sections, and the star rating and
 * documentary dialogs, whose submissions are counted on the test server.
 */
package com.wt.tutor.mobile.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.ed.peiducanvas.R;
import com.wt.tutor.WTestApp;
import com.wt.tutor.mobile.ui.dialog.WDocumentaryDialog;
import com.wt.tutor.mobile.ui.dialog.WStarDialog;
import com.wt.tutor.model.WStar;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Native graphics mode makes Robolectric draw real pixels, which the whiteboard stroke and the red
 * check depend on.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class WServiceRoomTest {

	@Test
	public void joinsServiceRoomAndIsTutored() {
		// The online-service entry is found by its exact label inside the room list view.
		WTestApp.click(findText(WTeacherRoomTest.rooms(WTeacherRoomTest.login("13970040001", 0)), "在线客服"));
		WServiceListActivity services = WTestApp.waitFor(WServiceListActivity.class, 5000);
		WTestApp.click(WTeacherRoomTest.row((ListView) services.findViewById(R.id.list_service), "客服小张"));
		final WServiceRoomActivity room = WTestApp.waitFor(WServiceRoomActivity.class, 5000);
		// Joining happens asynchronously, so the test polls until exactly one student is listed.
		WTeacherRoomTest.until(new Callable<Boolean>() {
			public Boolean call() {
				return room.getStudentListCount() == 1;
			}
		});
		assertTrue(WTeacherRoomTest.rows((ListView) room.findViewById(R.id.list_user)).contains("学生0001"));
		WTestApp.click(room.findViewById(R.id.lay_ask));
		WWhiteBoardActivity board = WTestApp.waitFor(WWhiteBoardActivity.class, 8000);
		WTestApp.click(board.findViewById(R.id.btn_red));
		WWhiteBoardTest.stroke(board.findViewById(R.id.surface), 0);
		board.finish();
		// Ending tutoring from the server side for this room id is what triggers the session-over
		// dialog.
		WTestApp.service().rooms.finishTutor("service_room1");
		WTeacherRoomTest.until(new Callable<Boolean>() {
			public Boolean call() {
				return WTestApp.dialog() != null && WTestApp.text(WTestApp.dialog().getWindow().getDecorView()).contains("体验已结束");
			}
		});
		assertTrue(WTestApp.text(WTestApp.dialog().getWindow().getDecorView()).contains("体验已结束"));
		room.finish();
		// Rejoining the same service room must show the red stroke drawn before the room was
		// finished.
		WTestApp.click(WTeacherRoomTest.row((ListView) services.findViewById(R.id.list_service), "客服小张"));
		WWhiteBoardTest.seesRed(WTestApp.waitFor(WServiceRoomActivity.class, 5000));
	}

	@Test
	public void failedPullRefreshOfServiceListEndsAndIsShown() throws Exception {
		WTestApp.click(findText(WTeacherRoomTest.rooms(WTeacherRoomTest.login("13970040004", 0)), "在线客服"));
		final ListView list = (ListView) WTestApp.waitFor(WServiceListActivity.class, 5000).findViewById(R.id.list_service);
		// Row 0 of the adapter is the pull-to-refresh header; its text is checked later to confirm
		// it went back to the pull-down prompt.
		final View head = list.getAdapter().getView(0, null, list);
		// The pull and the wait both run while the test network is offline, so the refresh fails
		// with an IO-error toast; returning null satisfies the callable.
		WTestApp.offline(() -> {
			WTestApp.pull(list);
			WTeacherRoomTest.until(() -> String.valueOf(WTestApp.toast()).startsWith("发生IO异常"));
			return null;
		});
		assertTrue(WTestApp.toast(), String.valueOf(WTestApp.toast()).startsWith("发生IO异常"));
		assertTrue(WTestApp.text(head), WTestApp.text(head).contains("下拉刷新"));
	}

	@Test
	public void opensAndClosesHelpSections() {
		WServiceActivity help = help("13970040003");
		View user = help.findViewById(R.id.layout_user);
		WTestApp.click(help.findViewById(R.id.btn_user));
		assertEquals(View.VISIBLE, user.getVisibility());
		// A second click on the same button collapses the section again.
		WTestApp.click(help.findViewById(R.id.btn_user));
		assertEquals(View.GONE, user.getVisibility());
		WTestApp.click(help.findViewById(R.id.btn_app));
		WTestApp.click(help.findViewById(R.id.btn_account));
		// Opening three sections in a row leaves all three visible, so opening one section does
		// not close the others.
		WTestApp.click(help.findViewById(R.id.btn_other));
		assertEquals(View.VISIBLE, help.findViewById(R.id.txt_app).getVisibility());
		assertEquals(View.VISIBLE, help.findViewById(R.id.layout_accouont).getVisibility());
		assertEquals(View.VISIBLE, help.findViewById(R.id.layout_other).getVisibility());
	}

	@Test
	public void sendsStarsAndDocumentary() {
		WServiceActivity screen = help("13970040002");
		screen.showDialog(new WStarDialog(1, screen));
		WTestApp.idle(200);
		WTeacherRoomTest.press(R.id.btn_four_star);
		((EditText) WTestApp.dialog().findViewById(R.id.edit_evaluate)).setText("讲得清楚");
		// The count is taken before submitting, so the check holds whatever entries are already
		// stored.
		int stars = WTestApp.service().stars.size();
		WTeacherRoomTest.press(R.id.btn_done);
		WTestApp.idle(800);
		assertEquals(stars + 1, WTestApp.service().stars.size());
		// The fourth-star button stores a rating of 4.
		assertEquals(4, ((WStar) WTestApp.service().stars.get(stars)).getObject(WStar.STARS));

		int documentaries = WTestApp.service().documentaries.size();
		// A one-element array lets the anonymous listener record the call, because it can only
		// capture effectively final locals.
		final boolean[] called = new boolean[1];
		screen.showDialog(new WDocumentaryDialog(com.wt.tutor.mobile.core.WGlobal.getStudent(), screen, new WDocumentaryDialog.CallTeacherListener() {
			public void onCallTeacher() {
				called[0] = true;
			}
		}));
		WTestApp.idle(200);
		WTeacherRoomTest.press(R.id.btn_done);
		WTestApp.idle(800);
		assertEquals(documentaries + 1, WTestApp.service().documentaries.size());
		// Confirming the documentary dialog both stores a record on the server and calls the
		// listener.
		assertTrue(called[0]);
	}

	/** 登录后在教室列表点“客服” */
	private static WServiceActivity help(String phone) {
		WTestApp.click(WTeacherRoomTest.login(phone, 0).findViewById(R.id.btn_service));
		return WTestApp.waitFor(WServiceActivity.class, 2000);
	}

	/**
	 * Searches depth-first for the first TextView whose text equals the given string exactly;
	 * returns null if nothing matches.
	 */
	private static View findText(View root, String text) {
		if (root instanceof android.widget.TextView && text.equals(((android.widget.TextView) root).getText().toString())) {
			return root;
		}
		if (root instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
				View found = findText(((android.view.ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
