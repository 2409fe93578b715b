/*
 * Robolectric test that registers a student through WTestApp, shows WHeadAddVipDialog for that
 * student's id on a bare AVActivity host, clicks its VIP button and then checks the toast, that
 * the dialog closed, and the join-VIP record the test service stored.
 */
package com.wt.tutor.mobile.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;

import com.ed.peiducanvas.R;
import com.wt.tutor.WTestApp;
import com.wt.tutor.model.WJoinVip;
import com.wt.tutor.model.WStudent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.prilarex.mobile.ui.AVActivity;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WHeadAddVipDialogTest {

	/**
	 * Empty AVActivity subclass that gives the dialog a real activity to be shown on; it is static
	 * so it can be created without an outer test instance.
	 */
	public static class HostActivity extends AVActivity {
	}

	@Test
	public void vipButtonSendsTheApplyAndShowsTheToast() {
		WStudent student = WTestApp.register("13960009999", "123456");
		HostActivity host = WTestApp.start(HostActivity.class, null);
		// Counting the service's vips first lets the check below read the record this click added
		// at index before, whatever earlier tests left in the list.
		int before = WTestApp.service().vips.size();
		host.showDialog(new WHeadAddVipDialog(host, student.getId()));
		WTestApp.idle(100);
		Dialog dialog = WTestApp.dialog();
		WTestApp.click(dialog.findViewById(R.id.btn_vip));
		WTestApp.idle(800);
		assertEquals("申请已提交", WTestApp.toast());
		assertFalse(dialog.isShowing());
		WJoinVip vip = (WJoinVip) WTestApp.service().vips.get(before);
		assertEquals(student.getId(), ((Number) vip.getObject(WJoinVip.STUDENT_ID)).longValue());
		// The expected value is a boxed Integer 1, so the stored SOURCE must be an Integer and not
		// a Long for this to pass.
		assertEquals(1, vip.getObject(WJoinVip.SOURCE));
	}
}
