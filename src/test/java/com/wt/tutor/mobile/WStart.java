package com.wt.tutor.mobile;

import android.app.Activity;

import com.wt.tutor.WTestApp;
import com.wt.tutor.mobile.ui.activity.WSplashActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: the stand-in server, then the launcher under Robolectric with its main looper going;
 * prints the screen reached (activity and visible text).
 */
public class WStart {

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Launch.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	public static class Launch {
		@Test
		public void launch() {
			WTestApp.start(WSplashActivity.class, null);
			for (int i = 0; i < 40; i++) {
				WTestApp.follow();
				WTestApp.idle(100);
			}
			Activity activity = WTestApp.follow();
			System.out.println("Screen: " + activity.getClass().getName());
			System.out.println(WTestApp.text(activity.getWindow().getDecorView()));
		}
	}
}
