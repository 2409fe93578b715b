/*
 * Whiteboard tests run with native graphics, so views draw real pixels that colored can count. A
 * student enters the room, raises a hand to open the board, and draws strokes in chosen colours.
 * The tests expect the strokes stored as board paths on the service and sent to the peer, and
 * shown on the board and on the room's small board. Paging and photo upload are tested, and then
 * what is refused once tutoring ends. paths and photos read board 1 from the service; a second
 * test checks that a student who enters later sees earlier strokes.
 */
package com.wt.tutor.mobile.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ed.peiducanvas.R;
import com.wt.tutor.WTestApp;
import com.wt.tutor.common.WProtocolTable;
import com.wt.tutor.mobile.core.WBoardView;
import com.wt.tutor.model.WBoardData;
import com.wt.tutor.model.WPath;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.prilarex.comm.VCommUtil;
import org.prilarex.mobile.webrtc.WebRTC;
import org.prilarex.model.VArgsBuilder;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class WWhiteBoardTest {

	@Test
	public void drawsPagesAndSendsPhotoWhileTutored() throws Exception {
		final WTeacherRoomActivity room = WTeacherRoomTest.enter(WTeacherRoomTest.rooms(WTeacherRoomTest.login("13970030001", 0)), "王老师");
		// The board is kept on the service across tests, so counts are measured from this starting
		// value.
		final int before = paths().getCount();
		final StringBuilder received = new StringBuilder();
		WebRTC other = WTeacherRoomTest.peer(received);
		WTestApp.click(room.findViewById(R.id.lay_ask));
		final WWhiteBoardActivity board = WTestApp.waitFor(WWhiteBoardActivity.class, 8000);

		WTestApp.click(board.findViewById(R.id.btn_red));
		// The red and blue strokes start 100 pixels apart, see stroke.
		stroke((WBoardView) board.findViewById(R.id.surface), 0);
		WTestApp.click(board.findViewById(R.id.btn_blue));
		stroke((WBoardView) board.findViewById(R.id.surface), 100);
		// Waits until both paths are stored and the peer has received a message containing
		// protocol 1.
		WTeacherRoomTest.until(new Callable<Boolean>() {
			public Boolean call() {
				return paths().getCount() == before + 2 && received.indexOf("\"protocol\":1") >= 0;
			}
		});
		WBoardData paths = paths();
		assertEquals(before + 2, paths.getCount());
		// Each stored path keeps the colour chosen before its stroke, in drawing order.
		assertEquals(Color.RED, paths.get(before).getArgs().getModel(0, new WPath()).getColor());
		assertEquals(Color.BLUE, paths.get(before + 1).getArgs().getModel(0, new WPath()).getColor());

		// The red stroke must appear on the room's small board as well as on the board screen.
		assertTrue(colored((WBoardView) room.findViewById(R.id.surface), Color.RED) > 0);
		assertTrue(colored((WBoardView) board.findViewById(R.id.surface), Color.BLUE) > 0);

		TextView page = (TextView) board.findViewById(R.id.txt_page_count);
		// Going up from the first page gives a toast. After four page-downs the page counter reads
		// 2.
		WTestApp.click(board.findViewById(R.id.btn_up));
		assertEquals("当前已是第一页", WTestApp.toast());
		for (int i = 0; i < 4; i++) {
			WTestApp.click(board.findViewById(R.id.btn_down));
		}
		assertEquals("2", page.getText().toString());

		// A 40 by 30 JPEG in the cache directory serves as the picked photo.
		File picture = new File(board.getCacheDir(), "picked.jpg");
		FileOutputStream out = new FileOutputStream(picture);
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
		out.close();
		pick(board, picture);
		WTeacherRoomTest.until(new Callable<Boolean>() {
			public Boolean call() {
				return photos().getCount() == 1;
			}
		});
		assertEquals(1, photos().getCount());
		assertTrue(WTestApp.service().photos.size() >= 1);

		// The chooser is opened while tutoring is still on, and answered only after the server
		// ends it and the evaluation dialog shows. The upload must then be refused, paging is
		// refused too, and the page counter keeps 2.
		WTestApp.click(board.findViewById(R.id.btn_camera));
		android.app.AlertDialog chooser = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
		WTestApp.service().rooms.finishTutor("classroom1");
		WTeacherRoomTest.until(new Callable<Boolean>() {
			public Boolean call() {
				return WTestApp.dialog() != null && WTestApp.dialog().findViewById(R.id.btn_evaluate_one) != null;
			}
		});
		Shadows.shadowOf(chooser).clickOnItem(1);
		Shadows.shadowOf(board).receiveResult(Shadows.shadowOf(board).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		assertEquals("辅导已结束，不能上传图片", WTestApp.toast());
		WTestApp.click(board.findViewById(R.id.btn_down));
		assertEquals("您当前没有权限操作白板", WTestApp.toast());
		assertEquals("2", page.getText().toString());
		other.disconnectSignalServer();
		board.finish();
		// Once the first board is finished, clicking the room's small board opens a new board
		// activity.
		WTestApp.click(room.findViewById(R.id.surface));
		assertNotSame(board, WTestApp.waitFor(WWhiteBoardActivity.class, 2000));
		room.finish();
	}

	@Test
	public void enteringStudentSeesTheBoardDrawnBefore() {
		WTeacherRoomActivity room = WTeacherRoomTest.enter(WTeacherRoomTest.rooms(WTeacherRoomTest.login("13970030002", 0)), "王老师");
		final int before = paths().getCount();
		WTestApp.click(room.findViewById(R.id.lay_ask));
		WWhiteBoardActivity board = WTestApp.waitFor(WWhiteBoardActivity.class, 8000);
		WTestApp.click(board.findViewById(R.id.btn_red));
		stroke((WBoardView) board.findViewById(R.id.surface), 0);
		WTeacherRoomTest.until(new Callable<Boolean>() {
			public Boolean call() {
				return paths().getCount() == before + 1;
			}
		});
		board.finish();
		room.finish();
		// A different student, signed in later, must see the red stroke drawn before.
		seesRed(WTeacherRoomTest.enter(WTeacherRoomTest.rooms(WTeacherRoomTest.login("13970030003", 0)), "王老师"));
	}

	/** 进入房间的学生在小白板上看到红色笔迹 */
	static void seesRed(final android.app.Activity room) {
		final WBoardView surface = (WBoardView) room.findViewById(R.id.surface);
		WTeacherRoomTest.until(new Callable<Boolean>() {
			public Boolean call() {
				return colored(surface, Color.RED) > 0;
			}
		});
		assertTrue(colored(surface, Color.RED) > 0);
		room.finish();
	}

	/** 从相册选这张图 */
	private static void pick(WWhiteBoardActivity board, File picture) {
		WTestApp.click(board.findViewById(R.id.btn_camera));
		// The result is delivered as the answer to the intent the chooser started, with RESULT_OK
		// and the file URI, as the photo picker would return it.
		Shadows.shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Shadows.shadowOf(board).receiveResult(Shadows.shadowOf(board).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
	}

	private static int colored(View view, int color) {
		// Draws the view into an ARGB bitmap and checks every second pixel in each direction. A
		// pixel counts when its red, green and blue differences from the colour add up to less
		// than 120; alpha is ignored. For Color.RED, a pixel (200, 30, 10) gives 55+30+10 = 95 and
		// counts. The view must already have a size, since createBitmap rejects a width or height
		// of 0.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new android.graphics.Canvas(bitmap));
		int count = 0;
		for (int x = 0; x < bitmap.getWidth(); x += 2) {
			for (int y = 0; y < bitmap.getHeight(); y += 2) {
				int pixel = bitmap.getPixel(x, y);
				count += Math.abs(Color.red(pixel) - Color.red(color)) + Math.abs(Color.green(pixel) - Color.green(color)) + Math.abs(Color.blue(pixel) - Color.blue(color)) < 120 ? 1 : 0;
			}
		}
		return count;
	}

	private static WBoardData photos() {
		// Requests board 1 from the service; the reply's model 1 holds the photos.
		return WTestApp.service().handle(VCommUtil.createReqData(WProtocolTable.PROTOCOL_GET_BOARD_DATA, new VArgsBuilder().add(1L)), null)
				.getArgs().getModel(1, new WBoardData());
	}

	private static WBoardData paths() {
		// Same request as photos; model 0 holds the drawn paths.
		return WTestApp.service().handle(VCommUtil.createReqData(WProtocolTable.PROTOCOL_GET_BOARD_DATA, new VArgsBuilder().add(1L)), null)
				.getArgs().getModel(0, new WBoardData());
	}

	static void stroke(View view, int x) {
		// Press, move and release 10 ms apart, from (x+20, 20) through (x+60, 40) to (x+90, 70).
		// The 200 ms idle lets the path be sent.
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x + 20, 20, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, x + 60, 40, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, x + 90, 70, 0));
		WTestApp.idle(200);
	}
}
