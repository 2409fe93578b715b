package com.wt.tutor.mobile.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.ed.peiducanvas.R;
import com.wt.tutor.WTestApp;
import com.wt.tutor.common.WProtocolTable;
import com.wt.tutor.model.WClassroom;
import com.wt.tutor.model.WClassroomList;
import com.wt.tutor.model.WEvaluate;
import com.wt.tutor.model.WRecordList;
import com.wt.tutor.model.WStudent;
import com.wt.tutor.mobile.core.WGlobal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.prilarex.comm.VCommUtil;
import org.prilarex.mobile.ui.VApplication;
import org.prilarex.model.VArgsBuilder;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = VApplication.class)
public class WTeacherRoomTest {

	@Test
	public void listsJoinsAndLeavesClassroom() {
		WStudent student = WRoomTestHost.login("13970010001", 0);
		WTeacherRoomListActivity list = WRoomTestHost.host(new WTeacherRoomListActivity());
		ListView rows = (ListView) list.getView().findViewById(R.id.list_teacher);
		String text = WRoomTestHost.rows(rows);
		assertTrue(text, text.contains("王老师") && text.contains("数学") && text.contains("实验中学") && text.contains("空闲") && text.contains("离线"));

		WTestApp.click(WRoomTestHost.row(rows, "王老师"));
		WTeacherRoomActivity room = WTestApp.waitFor(WTeacherRoomActivity.class, 5000);
		WRoomTestHost.until(room, 1);
		assertTrue(WRoomTestHost.rows((ListView) room.findViewById(R.id.list_user)).contains("学生0001"));

		WTestApp.click(room.findViewById(R.id.layout_title_back));
		assertEquals("退出教室", ((TextView) WTestApp.dialog().findViewById(R.id.txt_title)).getText().toString());
		WRoomTestHost.press(R.id.btn_done);
		WTestApp.idle(1000);
		assertTrue(room.isFinishing());
		WRecordList records = WTestApp.service().handle(VCommUtil.createReqData(WProtocolTable.PROTOCOL_GET_RECORD_LIST,
				new VArgsBuilder().add(student)), null).getArgs().getModel(0, new WRecordList());
		assertEquals(1, records.getCount());
	}

	@Test
	public void refusesJoins() {
		WRoomTestHost.login("13970010002", 0);
		for (int i = 0; i < 15; i++) {
			join(2, WTestApp.register("1397002" + String.format("%04d", i), "123456").getId());
		}
		WRoomTestHost.loadClassrooms();
		WTeacherRoomListActivity list = WRoomTestHost.host(new WTeacherRoomListActivity());
		ListView rows = (ListView) list.getView().findViewById(R.id.list_teacher);
		WTestApp.click(WRoomTestHost.row(rows, "赵老师"));
		assertEquals("老师离线", WTestApp.toast());
		WTestApp.click(WRoomTestHost.row(rows, "李老师"));
		assertTrue(WTestApp.text(WTestApp.dialog().getWindow().getDecorView()), WTestApp.text(WTestApp.dialog().getWindow().getDecorView()).contains(list.getString(R.string.vip2_title)));

		WGlobal.getStudent().put(WStudent.STATUS, 2);
		for (int i = 15; i < 20; i++) {
			WStudent vip = WTestApp.register("1397002" + String.format("%04d", i), "123456");
			vip.put(WStudent.STATUS, 2);
			join(2, vip.getId());
		}
		WRoomTestHost.loadClassrooms();
		WTestApp.click(WRoomTestHost.row(rows, "李老师"));
		assertTrue(WTestApp.text(WTestApp.dialog().getWindow().getDecorView()).contains("当前教室人数已满"));
	}

	@Test
	public void showsOpeningHoursWithNoTeacherOnline() {
		WRoomTestHost.login("13970010003", 0);
		WGlobal.setClassRoomList(new WClassroomList());
		WRoomTestHost.host(new WTeacherRoomListActivity());
		assertTrue(WTestApp.text(WTestApp.dialog().getWindow().getDecorView()).contains("答疑时间为"));
	}

	@Test
	public void raisesHandIsTutoredAndChats() {
		WRoomTestHost.login("13970010004", 0);
		final WTeacherRoomActivity room = WRoomTestHost.enter("王老师");
		WTestApp.click(room.findViewById(R.id.lay_ask));
		WWhiteBoardActivity board = WTestApp.waitFor(WWhiteBoardActivity.class, 8000);
		assertEquals("辅导中", ((TextView) room.findViewById(R.id.txt_ask)).getText().toString());

		((TextView) room.findViewById(R.id.edit_chatting)).setText("老师好");
		WTestApp.click(room.findViewById(R.id.btn_send));
		assertTrue(WRoomTestHost.rows((ListView) room.findViewById(R.id.list_message)).contains("老师好"));

		board.finish();
		room.cancelAsk();
		WRoomTestHost.until(new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				return WTestApp.dialog() != null && WTestApp.dialog().findViewById(R.id.btn_evaluate_three) != null && WTestApp.dialog().isShowing();
			}
		});
		int stored = WTestApp.service().evaluates.size();
		WRoomTestHost.press(R.id.btn_evaluate_three);
		WRoomTestHost.press(R.id.btn_evaluate_two);
		WTestApp.idle(1000);
		assertEquals(stored + 1, WTestApp.service().evaluates.size());
		assertEquals(1, ((WEvaluate) WTestApp.service().evaluates.get(stored)).getObject(WEvaluate.FEEDBACK));
		room.finish();
	}

	private static void join(long classroomId, long studentId) {
		WTestApp.service().handle(VCommUtil.createReqData(WProtocolTable.PROTOCOL_JOIN_CLASSROOM,
				new VArgsBuilder().add(new WClassroom().setId(classroomId)).add(studentId)), null);
	}
}
