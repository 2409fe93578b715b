/*
 * Shows the grade names from grade_item. On a tap it sends "zone_done" with a new zone info that
 * carries only the grade, then closes. The grade is stored as the list position, so it keeps its
 * meaning only while grade_item keeps its order.
 */
package com.wt.tutor.ui.display.activities;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.wt.tutor.R;
import com.wt.tutor.core.WBaseActivity;
import com.wt.tutor.mobile.core.WTitleLayoutController;
import com.wt.tutor.mobile.core.WUserZoneInfo;

import org.prilarex.mobile.ui.AVAdapterItem;
import org.prilarex.mobile.ui.adapter.VAdapter;
import org.prilarex.mobile.ui.delegate.IVAdapterDelegate;
import org.prilarex.mobile.ui.delegate.IVItemClickDelegate;

/**
 * 选择年级：通知"zone_done"（年级为grade_item的下标）后返回
 */
public abstract class AWGradeActivity extends WBaseActivity implements IVAdapterDelegate {

	private String[] mGradeArray;

	@Override
	protected void onLoadingView() {
		setContentView(R.layout.grade);
		mGradeArray = getResources().getStringArray(R.array.grade_item);
	}

	@Override
	protected void onLoadedView() {
		WTitleLayoutController.initTitle(this, "请选择年级", true);
		ListView list = (ListView) findViewById(R.id.list_grade);
		list.setAdapter(new VAdapter(this, list));
		findViewById(R.id.btn_return).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public AVAdapterItem createAdapterItem(View adapterView, int layoutResId, int itemType) {
		return new GradeItem();
	}

	@Override
	public int getAdapterItemCount(View adapterView) {
		return mGradeArray.length;
	}

	private class GradeItem extends AVAdapterItem implements IVItemClickDelegate {
		@Override
		public void onCreate() {
			// Shares the province row layout and fills its txt_province view with grade names.
			setContentView(R.layout.province_item);
		}

		@Override
		public void update(int position) {
			((TextView) findViewById(R.id.txt_province)).setText(mGradeArray[position]);
		}

		@Override
		public void onItemClick(int position, View view) {
			// A new info object is sent, not the caller's, so listeners must merge the grade into
			// their own data.
			WUserZoneInfo info = new WUserZoneInfo();
			// For example, tapping the third row stores grade 2.
			info.setGrade(position);
			notifyListener("zone_done", info);
			finish();
		}
	}
}
