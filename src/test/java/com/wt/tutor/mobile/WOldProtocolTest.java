/*
 * Drives the org.prilarex request, response and push clients against the WStandInServer without
 * any UI, over loopback. The first test follows an answer, a teacher's path and a record from the
 * HTTP and request-socket side to the student's push listeners. The second checks that the push
 * client logs in again and ends its old reader thread each time the server drops it.
 */
package com.wt.tutor.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import com.wt.tutor.model.WPath;
import com.wt.tutor.model.WPoint;
import com.wt.tutor.model.WPointList;
import com.wt.tutor.model.WStudent;
import com.wt.tutor.model.WTeacher;
import com.wt.tutor.requester.WStudentRequester;
import com.wt.tutor.requester.WTeacherRequester;

import org.junit.Test;
import com.wt.tutor.WTestApp;
import org.prilarex.comm.EVDataType;
import org.prilarex.comm.EVIOType;
import org.prilarex.comm.EVModelAction;
import org.prilarex.model.VMultipleModel;
import org.prilarex.push.common.VPushProtocolTable;
import org.prilarex.push.model.VPushUser;
import org.prilarex.push.request.IVPushRequesterListener;
import org.prilarex.push.request.VPushRequester;
import org.prilarex.request.VRequestConfig;
import org.prilarex.request.VRequester;
import org.prilarex.response.VResponder;
import org.prilarex.response.VResponseConfig;
import org.prilarex.utils.task.EVAsyncTaskEvent;
import org.prilarex.utils.task.IVAsyncTask;
import org.prilarex.utils.task.IVAsyncTaskListener;

/** Request socket framing (acks, replies) and push dispatch through org.prilarex request/response/push. */
public class WOldProtocolTest {

	/**
	 * HTTP always goes to WNetworkUtil.PORT on loopback. The socket port is the one given: PORT +
	 * 1 for requests and PORT + 2 for push in these tests.
	 */
	private static VRequestConfig config(int port) {
		VRequestConfig config = new VRequestConfig();
		config.setHttpAddress("http://127.0.0.1:" + WNetworkUtil.PORT + "/");
		config.setSocketAddress("127.0.0.1", port);
		// The short heartbeat time is what the first test relies on during its 1.5 s sleep.
		config.setHeartbeatTime(1);
		return config;
	}

	@Test
	public void teacherPathReachesStudentAsPushAfterCallAndLogin() throws Exception {
		WTestApp.startServer();
		WTestApp.register("13900900001", "secret1");
		// Logs in over the request socket; the returned student carries the id used for the push
		// login and the requests below.
		WStudentRequester requester = new WStudentRequester(config(WNetworkUtil.PORT + 1));
		WStudent student = requester.login(new WStudent().setPhone("13900900001").setPassword("secret1"));
		VPushRequester push = new VPushRequester(config(WNetworkUtil.PORT + 2), new IVPushRequesterListener() {
			@Override
			public void onReconnectSucceed() {
			}

			@Override
			public void onReconnectFail() {
			}
		});
		// Latches are counted down on client threads and awaited with 5 s limits; the array lets
		// the listener hand the path back to the test thread.
		final CountDownLatch answered = new CountDownLatch(1);
		final CountDownLatch pathed = new CountDownLatch(1);
		final WPath[] received = new WPath[1];
		// The listeners are set through static WListenerGlobal methods, replacing any set before.
		WListenerGlobal.setTeacherAnswerListener(new IWTeacherAnswerListener() {
			@Override
			public void onAnswer() {
				answered.countDown();
			}
		});
		WListenerGlobal.setReceivePathListener(new IWReceivePathListener() {
			@Override
			public void onReceivePath(WPath path) {
				received[0] = path;
				pathed.countDown();
			}
		});
		// Push login as s plus the student id, with WHandlerBuilder handling the incoming pushes.
		push.login(new VPushUser().setId("s" + student.getId()), new VResponder(new VResponseConfig(), new WHandlerBuilder()));
		WTeacher teacher = new WTeacher().setId(2);
		// HTTP request 8009 names teacher 2 and the student; the answer listener must then fire
		// within 5 s.
		requester.request(EVIOType.HTTP, 8009, new VMultipleModel().add(teacher).add(new WStudent().setId(student.getId())),
				EVDataType.BASE, EVModelAction.NOP, null);
		assertTrue(answered.await(5, TimeUnit.SECONDS));
		Thread.sleep(1500);// a heartbeat frame on the socket gets no ack and must not break the stream
		WPointList points = new WPointList();
		WPoint point = new WPoint();
		point.setX(0.5f);
		point.setY(0.25f);
		points.add(point);
		// A separate teacher requester sends 9006 over the request socket with a colour-2 path
		// holding one point at (0.5, 0.25). The student's path listener must receive it with y
		// intact.
		new WTeacherRequester(config(WNetworkUtil.PORT + 1)).request(EVIOType.L_SOCKET, 9006,
				new VMultipleModel().add(teacher).add(new WPath().setColor(2).setPointList(points)), EVDataType.BASE, EVModelAction.NOP, null);
		assertTrue(pathed.await(5, TimeUnit.SECONDS));
		assertEquals(0.25f, received[0].getPointList().get(0).getY(), 0.001f);
		// Request 8011 for the student must leave exactly one record on the server for that
		// student.
		requester.request(EVIOType.L_SOCKET, 8011, new WStudent().setId(student.getId()), EVDataType.BASE, EVModelAction.NOP, null);
		assertEquals(1, WTestApp.service().records(student.getId()).count());
		push.logout();
	}

	/** 同一推送账号在别处登录时服务器断开旧连接：客户端重新登录，旧的读线程结束，再断开也再登录 */
	@Test
	public void pushLogsInAgainEachTimeTheServerDropsItWithOneReader() throws Exception {
		WTestApp.startServer();
		// A semaphore rather than a latch, because the reconnect listener must fire twice.
		final Semaphore reconnected = new Semaphore(0);
		VPushRequester push = new VPushRequester(config(WNetworkUtil.PORT + 2), new IVPushRequesterListener() {
			@Override
			public void onReconnectSucceed() {
				reconnected.release();
			}

			@Override
			public void onReconnectFail() {
			}
		});
		// Reader threads already alive before this login, so they can be excluded.
		Set<Thread> readers = readers();
		push.login(new VPushUser().setId("s990001"), new VResponder(new VResponseConfig(), new WHandlerBuilder()));
		// Readers after the login minus those before leave the thread this login started;
		// iterator().next() below needs at least one.
		Set<Thread> first = readers();
		first.removeAll(readers);
		loginElsewhere("s990001");
		assertTrue(reconnected.tryAcquire(5, TimeUnit.SECONDS));
		Thread reader = first.iterator().next();
		// The old reader gets up to 2 s to end after the reconnect.
		reader.join(2000);
		assertFalse(reader.isAlive());
		loginElsewhere("s990001");
		assertTrue(reconnected.tryAcquire(5, TimeUnit.SECONDS));
		push.logout();
	}

	/**
	 * A plain VRequester on the push port sends the push login for the same id as an ordinary
	 * request, then closes its long socket.
	 */
	private static void loginElsewhere(String pushId) throws Exception {
		VRequester other = new VRequester(config(WNetworkUtil.PORT + 2));
		other.request(EVIOType.L_SOCKET, VPushProtocolTable.PROTOCOL_LOGIN, new VPushUser().setId(pushId), EVDataType.BASE, EVModelAction.NOP, null);
		other.closeLongSocket();
	}

	private static Set<Thread> readers() {
		Set<Thread> readers = new HashSet<Thread>();
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			// Reader threads are recognised by class name, the nested ReadThread of
			// VPushLSocketRequestIO, among all live threads in the JVM.
			if (thread.getClass().getName().endsWith("VPushLSocketRequestIO$ReadThread")) {
				readers.add(thread);
			}
		}
		return readers;
	}
}
