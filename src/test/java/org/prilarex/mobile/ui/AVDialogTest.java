package org.prilarex.mobile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.ed.peiducanvas.R;
import com.wt.tutor.mobile.ui.dialog.WAlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AVDialogTest {

	public static class HostActivity extends AVActivity {
	}

	@Test
	public void alertDialogShowsTransmitDataAndConfirms() {
		HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
		final int[] alerts = { 0 };
		host.showDialog(new WAlertDialog(new WAlertDialog.WAlertListener() {
			@Override
			public void onAlert() {
				alerts[0]++;
			}
		}), host.createTransmitData(WAlertDialog.KEY_ALERT, new String[] { "提示", "确定退出吗" }));
		shadowOf(Looper.getMainLooper()).idle();

		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("提示", ((TextView) dialog.findViewById(R.id.txt_title)).getText().toString());
		assertEquals("确定退出吗", ((TextView) dialog.findViewById(R.id.txt_inform)).getText().toString());

		dialog.findViewById(R.id.btn_done).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, alerts[0]);
		assertFalse(dialog.isShowing());
	}

}
