package com.wt.tutor.protocol.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.prilarex.comm.VCommUtil;
import org.prilarex.comm.request.IVReqTaskListener;
import org.prilarex.comm.request.VHttpPostRequester;
import org.prilarex.comm.request.VReqResultContext;

import com.wt.tutor.model.WClassroomRecord;
import com.wt.tutor.model.WDevice;
import com.wt.tutor.model.WRecordList;
import com.wt.tutor.model.WRechargePackageOnlineList;
import com.wt.tutor.model.WSecurityCode;
import com.wt.tutor.model.WStudent;
import com.wt.tutor.server.WStandInServer;
import com.wt.tutor.server.WStandInService;

public class WStudentReqManagerTest {
	private WStandInServer mServer;
	private WStudentReqManager mManager;

	private interface Request {
		void send(IVReqTaskListener listener);
	}

	@Before
	public void setUp() throws Exception {
		mServer = new WStandInServer("stubs/standin-data.txt");
		mServer.start(0);
		mManager = new WStudentReqManager();
		mManager.add("h", new VHttpPostRequester("http://127.0.0.1:" + mServer.getPort() + "/student"));
	}

	@After
	public void tearDown() {
		mManager.clear();
		mServer.stop();
	}

	private VReqResultContext call(Request request) throws Exception {
		final VReqResultContext[] result = new VReqResultContext[1];
		final CountDownLatch latch = new CountDownLatch(1);
		request.send(new IVReqTaskListener() {
			@Override
			public void taskStarted() {
			}

			@Override
			public void taskFinished(VReqResultContext context) {
				result[0] = context;
				latch.countDown();
			}
		});
		assertTrue(latch.await(10, TimeUnit.SECONDS));
		return result[0];
	}

	private VReqResultContext logIn(String password) throws Exception {
		final WStudent student = new WStudent().setPhone("13800000001").setPassword(password);
		return call(l -> mManager.logIn2("h", student, new WDevice().setModel("x").setRelease("5"), l));
	}

	private WStudent register() throws Exception {
		final WStudent student = new WStudent().setPhone("13800000001").setPassword("secret1").setNickname("小明")
				.setProvince("北京").setCity("北京").setGrade(7);
		final WSecurityCode code = call(l -> mManager.getSecurityCode("h", student, l)).getModelArg(0, new WSecurityCode());
		assertTrue(VCommUtil.isSucceed(call(l -> mManager.register2("h", student, code, 0, l)).getRespData()));
		return logIn("secret1").getModelArg(0, new WStudent());
	}

	@Test
	public void registeredStudentLogsIn() throws Exception {
		WStudent student = register();
		assertTrue(student.getId() > 0);
		assertEquals("小明", student.getNickname());
		assertEquals(1800, student.getAnswerTime());
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		register();
		VReqResultContext result = logIn("wrong!!");
		assertEquals(WStandInService.FAILED_CODE, result.getRespData().getCode());
		assertEquals("密码错误", result.getRespData().getDescription());
	}

	@Test
	public void profileEditReadsBack() throws Exception {
		final long id = register().getId();
		call(l -> mManager.modifyInfo("h", new WStudent().setId(id).setNickname("小红"), l));
		assertEquals("小红", logIn("secret1").getModelArg(0, new WStudent()).getNickname());
	}

	@Test
	public void classroomRecordIsListed() throws Exception {
		final WStudent student = register();
		final WClassroomRecord record = new WClassroomRecord().setStudentId(student.getId()).setTeacherId(1).setTime(600000);
		call(l -> mManager.addClassroomRecord("h", record, l));
		WRecordList records = call(l -> mManager.getRecordList("h", student, l)).getModelArg(0, new WRecordList());
		assertEquals(1, records.getCount());
		assertEquals("王老师", records.get(0).getTeacherName());
		assertEquals(1200, call(l -> mManager.checkTimeLeft("h", student.getId(), l)).getLongArg(0));
	}

	@Test
	public void payOrderStaysUnpaid() throws Exception {
		final long id = register().getId();
		final WRechargePackageOnlineList packages = call(l -> mManager.getRechargePackageAndPushOnlineList("h", id, l))
				.getModelArg(1, new WRechargePackageOnlineList());
		final long orderId = call(l -> mManager.addPayOrder("h", id, packages.get(0).getRechargePackage(), l)).getLongArg(0);
		assertEquals(0, call(l -> mManager.checkedPayOrder("h", orderId, l)).getIntArg(0));
	}
}
