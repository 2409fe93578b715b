package com.wt.tutor.mobile.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.wt.tutor.model.WAppInfo;
import com.wt.tutor.protocol.student.WStudentReqManager;
import com.wt.tutor.server.WStandInServer;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.prilarex.comm.request.IVReqTaskListener;
import org.prilarex.comm.request.VHttpPostRequester;
import org.prilarex.comm.request.VReqResultContext;

public class WUpdateTest {

	private static int newVersionCode(WStudentReqManager manager, int versionCode) throws Exception {
		final VReqResultContext[] result = new VReqResultContext[1];
		final CountDownLatch latch = new CountDownLatch(1);
		WAppInfo appInfo = new WAppInfo();
		appInfo.setVersionCode(versionCode);
		appInfo.setType(0);
		manager.getAppInfo("h", appInfo, new IVReqTaskListener() {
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
		return WUpdate.getNewVersionCode(result[0], versionCode);
	}

	@Test
	public void aNewerServerVersionIsOfferedAndTheSameVersionIsNot() throws Exception {
		WStandInServer server = new WStandInServer("stubs/standin-data.txt");
		server.start(0);
		WStudentReqManager manager = new WStudentReqManager();
		manager.add("h", new VHttpPostRequester("http://127.0.0.1:" + server.getPort() + "/student"));
		try {
			assertEquals(41, newVersionCode(manager, 40));
			assertEquals(41, newVersionCode(manager, 41));
			assertEquals(42, newVersionCode(manager, 42));
		} finally {
			manager.clear();
			server.stop();
		}
	}

}
