package com.wt.tutor.mobile.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.ed.peiducanvas.R;
import com.wt.tutor.WTestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.prilarex.mobile.ui.VApplication;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = VApplication.class)
public class WTeacherRoomTest {

	@Test
	public void listsAndJoinsClassroom() {
		WRoomTestHost.login("13970010001", 0);
		WTeacherRoomListActivity list = WRoomTestHost.host(new WTeacherRoomListActivity());
		ListView rows = (ListView) list.getView().findViewById(R.id.list_teacher);
		String text = WRoomTestHost.rows(rows);
		assertTrue(text, text.contains("王老师") && text.contains("数学") && text.contains("实验中学") && text.contains("空闲") && text.contains("离线"));

		WTestApp.click(WRoomTestHost.row(rows, "王老师"));
		WTeacherRoomActivity room = WTestApp.waitFor(WTeacherRoomActivity.class, 5000);
		long end = System.currentTimeMillis() + 8000;
		while (room.getStudentListCount() == 0 && System.currentTimeMillis() < end) {
			WTestApp.idle(100);
		}
		assertEquals(1, room.getStudentListCount());
		String users = WRoomTestHost.rows((ListView) room.findViewById(R.id.list_user));
		assertTrue(users, users.contains("学生0001"));
	}
}
