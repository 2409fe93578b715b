/*
 * Builds WGradeActivity with Robolectric and tests its grade list adapter. It checks that the list
 * has 12 rows and that a row view handed back as convertView is returned as the same object and
 * relabelled. It also checks that clicking that row notifies zone_done with a WUserZoneInfo for
 * the new position.
 */
package org.prilarex.mobile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ed.peiducanvas.R;
import com.wt.tutor.mobile.core.WUserZoneInfo;
import com.wt.tutor.mobile.ui.activity.WGradeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.prilarex.utils.notification.IVNotificationListener;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * WGradeActivity's rows: a reused row shows and clicks its new position.
 */
@RunWith(RobolectricTestRunner.class)
public class VAdapterTest {

	/**
	 * Set by the zone_done listener to the last value it was notified with.
	 */
	private Object mPicked;

	@Test
	public void reusedRowShowsAndClicksItsNewPosition() {
		WGradeActivity activity = Robolectric.buildActivity(WGradeActivity.class).setup().get();
		activity.addListener("zone_done", new IVNotificationListener() {
			@Override
			public void onNotify(String key, Object value) {
				mPicked = value;
			}
		});
		ListView list = (ListView) activity.findViewById(R.id.list_grade);
		ListAdapter adapter = list.getAdapter();
		assertEquals(12, adapter.getCount());

		View row = adapter.getView(0, null, list);
		assertEquals("一年级", ((TextView) row.findViewById(R.id.txt_province)).getText().toString());

		// Passing row back as convertView must return the same view, now labelled for position 2;
		// the click must then report grade 2, not the position 0 the row was first bound to.
		assertSame(row, adapter.getView(2, row, list));
		assertEquals("三年级", ((TextView) row.findViewById(R.id.txt_province)).getText().toString());
		row.performClick();
		assertEquals(2, ((WUserZoneInfo) mPicked).getGrade());
	}

}
