/*
 * Base for asynchronous tasks that run on a shared cached thread pool. A VMobileTaskWorker wraps
 * each task and calls its callbacks in order.
 */
package org.prilarex.mobile.request;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.prilarex.utils.task.AVBaseAsyncTask;

public abstract class AVMobileTask extends AVBaseAsyncTask {

	private static final ExecutorService EXECUTOR_SERVICE = Executors.newCachedThreadPool();

	@Override
	protected void executeWorker() {
		EXECUTOR_SERVICE.execute(new VMobileTaskWorker(this));
	}

}
