/*
 * Publishes the running application as a static instance and makes the global notifier post its
 * runnables through a Handler created in onCreate, so they run on the main thread.
 */
package com.wt.tutor.audio;

import android.os.Handler;

import org.doubango.ngn.NgnApplication;
import org.prilarex.utils.notifier.IVNotifierHandler;
import org.prilarex.utils.notifier.VNotifier;

public class WApplication extends NgnApplication {
	private static WApplication Instance;
	public static WApplication getInstance() {
		return Instance;
	}
	@Override
	public void onCreate() {
		super.onCreate();
		Instance = this;
		
		final Handler handler = new Handler();
		VNotifier.getGlobalNotifier().setHandler(new IVNotifierHandler() {
			
			@Override
			public void post(Runnable runnable) {
				handler.post(runnable);
			}
		});
		
	}
}
