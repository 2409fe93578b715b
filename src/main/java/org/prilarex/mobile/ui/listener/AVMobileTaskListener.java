/*
 * Request listener base that moves taskFinished() onto the main thread before the superclass
 * handles it. runOnUiThread() runs work at once when already on the main thread, and otherwise
 * posts it to one shared main-looper Handler.
 */
package org.prilarex.mobile.ui.listener;

import android.os.Handler;
import android.os.Looper;

import org.prilarex.comm.request.AVReqTaskListener;
import org.prilarex.comm.request.VReqResultContext;
import org.prilarex.mobile.ui.IVSurface;

/**
 * A request listener for screens: taskSucceed/taskFailed run on the main thread.
 */
public abstract class AVMobileTaskListener extends AVReqTaskListener {

	/**
	 * Created lazily, and shared by all instances.
	 */
	private static Handler HANDLER;

	public AVMobileTaskListener(IVSurface surface) {
	}

	@Override
	public void taskFinished(final VReqResultContext context) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				onTaskFinished(context);
			}
		});
	}

	/**
	 * A package-private hook, so subclasses in this package can act on the main thread before the
	 * superclass handles the result.
	 */
	void onTaskFinished(VReqResultContext context) {
		super.taskFinished(context);
	}

	static void runOnUiThread(Runnable runnable) {
		// On the main thread the work runs synchronously, in order with the caller's code.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			runnable.run();
			return;
		}
		// The class lock ensures only one Handler is ever created.
		synchronized (AVMobileTaskListener.class) {
			if (HANDLER == null) {
				HANDLER = new Handler(Looper.getMainLooper());
			}
		}
		HANDLER.post(runnable);
	}

}
