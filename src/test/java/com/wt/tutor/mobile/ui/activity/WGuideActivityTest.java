/*
 * Drives the guide screen under Robolectric. A leftward swipe across the guide layout must move
 * the flipper to its second page, and the start button must launch WXEntryActivity.
 */
package com.wt.tutor.mobile.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ViewFlipper;

import com.ed.peiducanvas.R;
import com.ed.peiducanvas.wxapi.WXEntryActivity;
import com.wt.tutor.WTestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WGuideActivityTest {

	@Test
	public void pagesSwipeAndStartOpensTabs() {
		WGuideActivity guide = WTestApp.start(WGuideActivity.class, null);
		View layout = guide.findViewById(R.id.layout_guide);
		// The three events share one down time, so they form a single gesture: x falls from 400 to
		// 100 at a fixed y, a 300-pixel swipe to the left.
		long t = SystemClock.uptimeMillis();
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 300, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 300, 300, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 300, 0));
		// Child index 1 is the second page, so the swipe moves exactly one page.
		assertEquals(1, ((ViewFlipper) guide.findViewById(R.id.view_flipper)).getDisplayedChild());
		guide.findViewById(R.id.btn_start).performClick();
		// The started activity is read from the application shadow's queue of started intents, so
		// the test checks the launch request without the target screen running.
		assertEquals(WXEntryActivity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}
}
