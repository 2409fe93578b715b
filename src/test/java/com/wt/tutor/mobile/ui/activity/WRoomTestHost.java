package com.wt.tutor.mobile.ui.activity;

import android.widget.FrameLayout;

import com.wt.tutor.common.WProtocolTable;
import com.wt.tutor.mobile.core.WGlobal;
import com.wt.tutor.mobile.core.WSortUtil;
import com.wt.tutor.model.WClassroomList;
import com.wt.tutor.model.WStudent;
import com.wt.tutor.WTestApp;

import org.prilarex.comm.VCommUtil;
import org.prilarex.mobile.ui.AVActivity;
import org.prilarex.mobile.ui.AVVirtualActivity;
import org.prilarex.model.VArgsBuilder;

/** 测试用：承载一个页面（如教室列表），并以给定学生登录 */
public class WRoomTestHost extends AVActivity {

	static AVVirtualActivity PAGE;

	@Override
	protected void onLoadingView() {
		FrameLayout frame = new FrameLayout(this);
		frame.setId(0x7f7f0001);
		setContentView(frame);
		getSupportFragmentManager().beginTransaction().add(frame.getId(), startVirtualActivity(PAGE)).commit();
	}

	static <T extends AVVirtualActivity> T host(T page) {
		PAGE = page;
		WTestApp.start(WRoomTestHost.class, null);
		WTestApp.idle(300);
		return page;
	}

	/** 注册、登录并取教室列表，如登录后的主界面 */
	static WStudent login(String phone, int status) {
		WStudent student = WTestApp.register(phone, "123456");
		student.setNickname("学生" + phone.substring(7));
		student.setGrade(3);
		student.put(WStudent.STATUS, status);
		WGlobal.setStudent(student);
		loadClassrooms();
		return student;
	}

	/** 列表每一行（含表头）的文字 */
	static String rows(android.widget.ListView list) {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			text.append(WTestApp.text(list.getAdapter().getView(i, null, list))).append("|");
		}
		return text.toString();
	}

	/** 从教室列表进入这位老师的教室，等到收到名单 */
	static WTeacherRoomActivity enter(String teacher) {
		WTeacherRoomListActivity list = host(new WTeacherRoomListActivity());
		WTestApp.click(row((android.widget.ListView) list.getView().findViewById(com.ed.peiducanvas.R.id.list_teacher), teacher));
		WTeacherRoomActivity room = WTestApp.waitFor(WTeacherRoomActivity.class, 5000);
		until(room, 1);
		return room;
	}

	/** 等到名单里有count个学生 */
	static void until(WTeacherRoomActivity room, int count) {
		long end = System.currentTimeMillis() + 8000;
		while (room.getStudentListCount() != count && System.currentTimeMillis() < end) {
			WTestApp.idle(100);
		}
	}

	/** 等到条件成立 */
	static void until(java.util.concurrent.Callable<Boolean> condition) {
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

	/** 含有这段文字的一行 */
	static android.view.View row(android.widget.ListView list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			android.view.View row = list.getAdapter().getView(i, null, list);
			if (WTestApp.text(row).contains(text)) {
				return row;
			}
		}
		throw new AssertionError("no row with " + text);
	}

	static void loadClassrooms() {
		WGlobal.setClassRoomList(WSortUtil.sortList(WTestApp.service().handle(VCommUtil.createReqData(WProtocolTable.PROTOCOL_GET_CLASSROOM_LIST,
				new VArgsBuilder()), null).getArgs().getModel(0, new WClassroomList())));
	}
}
