/*
 * Runs queued Runnables one at a time on a single thread made by start, waiting on the instance
 * monitor while the queue is empty.
 */
package org.prilarex.utils.threading;

import java.util.LinkedList;

/**
 * 一个后台线程按加入顺序执行动作，stop后丢弃未执行的动作
 */
public class VRunLoop {
	private final LinkedList<Runnable> mActions = new LinkedList<Runnable>();
	private Thread mThread;
	private boolean mRunning;

	public synchronized void start() {
		// Calling start while already running does nothing, so each run gets one thread.
		if (mRunning) {
			return;
		}
		mRunning = true;
		mThread = new Thread(new Runnable() {
			@Override
			public void run() {
				loop();
			}
		});
		mThread.start();
	}

	public synchronized void stop() {
		mRunning = false;
		// Pending actions are discarded, and notifyAll wakes the waiting loop so it sees mRunning
		// false and returns.
		mActions.clear();
		notifyAll();
	}

	public synchronized void addAction(Runnable action) {
		mActions.add(action);
		notifyAll();
	}

	private void loop() {
		while (true) {
			Runnable action;
			synchronized (this) {
				// The wait sits in a loop because wakeups can be spurious; an interrupt during the
				// wait ends the loop.
				while (mRunning && mActions.isEmpty()) {
					try {
						wait();
					} catch (InterruptedException e) {
						return;
					}
				}
				if (!mRunning) {
					return;
				}
				action = mActions.removeFirst();
			}
			try {
				action.run();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
	}
}
