package org.prilarex.mobile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ed.peiducanvas.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.prilarex.mobile.ui.adapter.VAdapter;
import org.prilarex.mobile.ui.delegate.IVAdapterDelegate;
import org.prilarex.mobile.ui.delegate.IVItemClickDelegate;
import org.prilarex.mobile.ui.utils.VLayoutTag;
import org.prilarex.mobile.ui.utils.VViewTag;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A row like WGradeActivity.GradeItem (which needs app classes not yet in the build).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = VApplication.class)
public class VAdapterTest implements IVAdapterDelegate {

	private final String[] mGrades = { "一年级", "二年级", "三年级" };
	private int mClicked = -1;

	@VLayoutTag(R.layout.province_item)
	class GradeItem extends AVAdapterItem implements IVItemClickDelegate {
		@VViewTag(R.id.txt_province)
		private TextView mTextViewGrade;

		@Override
		public void update(int position) {
			mTextViewGrade.setText(mGrades[position]);
		}

		@Override
		public void onItemClick(int position, View view) {
			mClicked = position;
		}
	}

	@Override
	public AVAdapterItem createAdapterItem(View adapterView, int viewType, int position) {
		return new GradeItem();
	}

	@Override
	public int getAdapterItemCount(View adapterView) {
		return mGrades.length;
	}

	@Test
	public void reusedRowShowsAndClicksItsNewPosition() {
		ListView list = new ListView(RuntimeEnvironment.getApplication());
		VAdapter adapter = new VAdapter(this, list);
		assertEquals(3, adapter.getCount());

		View row = adapter.getView(0, null, list);
		assertEquals("一年级", ((TextView) row.findViewById(R.id.txt_province)).getText().toString());

		assertSame(row, adapter.getView(2, row, list));
		assertEquals("三年级", ((TextView) row.findViewById(R.id.txt_province)).getText().toString());
		row.performClick();
		assertEquals(2, mClicked);
	}

}
