package org.prilarex.mobile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.ImageButton;

import com.ed.peiducanvas.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.prilarex.mobile.ui.delegate.IVClickDelegate;
import org.prilarex.mobile.ui.delegate.IVNotificationDelegate;
import org.prilarex.mobile.ui.utils.VLayoutTag;
import org.prilarex.mobile.ui.utils.VNotificationTag;
import org.prilarex.mobile.ui.utils.VViewTag;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AVActivityTest {

	@VLayoutTag(R.layout.alert_dialog)
	@VNotificationTag("zone_done")
	public static class ZoneActivity extends AVActivity implements IVClickDelegate, IVNotificationDelegate {
		@VViewTag(R.id.btn_done)
		private ImageButton mButtonDone;
		View clicked;
		Object zone;

		@Override
		public void onClick(View v) {
			clicked = v;
		}

		@Override
		public void onNotifyListener(String key, Object value) {
			zone = value;
		}
	}

	@Test
	public void boundButtonClicksAndTaggedNotificationsEndWithTheScreen() {
		ActivityController<ZoneActivity> controller = Robolectric.buildActivity(ZoneActivity.class).setup();
		ZoneActivity activity = controller.get();
		activity.findViewById(R.id.btn_done).performClick();
		assertSame(activity.mButtonDone, activity.clicked);

		activity.notifyListener("zone_done", "三年级");
		assertEquals("三年级", activity.zone);

		controller.pause().stop().destroy();
		activity.notifyListener("zone_done", "四年级");
		assertEquals("三年级", activity.zone);
	}

}
