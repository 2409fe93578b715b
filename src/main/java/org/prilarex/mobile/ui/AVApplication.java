/*
 * Sends the global VNotifier's posts to a Handler made in onCreate. onCreate runs on the main
 * thread, so notifier callbacks run there too.
 */
package org.prilarex.mobile.ui;

import android.app.Application;
import android.os.Handler;

import org.prilarex.utils.notifier.IVNotifierHandler;
import org.prilarex.utils.notifier.VNotifier;

public class AVApplication extends Application {

	@Override
	public void onCreate() {
		final Handler handler = new Handler();
		VNotifier.getGlobalNotifier().setHandler(new IVNotifierHandler() {

			@Override
			public void post(Runnable run) {
				handler.post(run);
			}
			
		});
		
		super.onCreate();
	}

}
