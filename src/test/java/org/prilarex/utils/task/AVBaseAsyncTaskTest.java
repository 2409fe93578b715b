/*
 * Runs the same AVBaseAsyncTask twice, where the first onTaskDo throws and the second returns ok.
 * The second run must report TASK_SUCCEED and getResult must give ok, so nothing from the failed
 * run carries over.
 */
package org.prilarex.utils.task;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class AVBaseAsyncTaskTest {

	@Test
	public void rerunThatSucceedsAfterAFailureIsReportedAsSuccess() throws Exception {
		final int[] runs = new int[1];
		AVBaseAsyncTask task = new AVBaseAsyncTask() {
			@Override
			public Object onTaskDo() throws Exception {
				if (runs[0]++ == 0) {
					throw new Exception("offline");
				}
				return "ok";
			}
		};
		assertEquals(EVAsyncTaskEvent.TASK_FAIL, run(task));
		assertEquals(EVAsyncTaskEvent.TASK_SUCCEED, run(task));
		assertEquals("ok", task.getResult());
	}

	/**
	 * Starts the task with tag 0 and waits up to 5 seconds for its succeed or fail event; other
	 * events are ignored, and a timeout returns null.
	 */
	private static EVAsyncTaskEvent run(IVAsyncTask task) throws InterruptedException {
		final BlockingQueue<EVAsyncTaskEvent> ends = new LinkedBlockingQueue<EVAsyncTaskEvent>();
		task.executeTask(0, new IVAsyncTaskListener() {
			@Override
			public void onTaskNotifyEvent(EVAsyncTaskEvent ev, int tag, IVAsyncTask task) {
				if (ev == EVAsyncTaskEvent.TASK_SUCCEED || ev == EVAsyncTaskEvent.TASK_FAIL) {
					ends.add(ev);
				}
			}
		});
		return ends.poll(5, TimeUnit.SECONDS);
	}
}
