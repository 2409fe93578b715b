/*
 * Request task that runs each worker through VMobileTaskWorker. It uses its own cached thread
 * pool, separate from the one AVMobileTask uses.
 */
package org.prilarex.mobile.request;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.prilarex.request.VRequestTask;

public class VMobileRequestTask extends VRequestTask {

	private static final ExecutorService EXECUTOR_SERVICE = Executors.newCachedThreadPool();

	@Override
	protected void executeWorker() {
		EXECUTOR_SERVICE.execute(new VMobileTaskWorker(this));
	}

}
