/*
 * Runs one task's lifecycle on a pool thread. onTaskStart and onTaskEnd are posted to HANDLER.
 * onTaskReady, onTaskDo and onTaskDone run on the pool thread. Any exception from onTaskReady or
 * onTaskDo is stored through setError instead of a result.
 */
package org.prilarex.mobile.request;

import android.os.Handler;

import org.prilarex.utils.task.AVBaseAsyncTask;

public class VMobileTaskWorker implements Runnable {

	/**
	 * Handler() binds to the looper of the thread that first loads this class, so that thread
	 * needs a looper.
	 */
	private static final Handler HANDLER = new Handler();
	private AVBaseAsyncTask mTask;

	public VMobileTaskWorker(AVBaseAsyncTask task) {
		mTask = task;
	}

	@Override
	public void run() {
		// Posted rather than called, so onTaskStart may run after onTaskDo has already begun.
		HANDLER.post(new Runnable() {
			@Override
			public void run() {
				mTask.onTaskStart();
			}
		});
		try {
			mTask.onTaskReady();
			mTask.setResult(mTask.onTaskDo());
		} catch (Exception e) {
			mTask.setError(e);
		}
		mTask.onTaskDone();
		HANDLER.post(new Runnable() {
			@Override
			public void run() {
				mTask.onTaskEnd();
			}
		});
	}

}
