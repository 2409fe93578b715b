/*
 * Record list screen backed by a WRecordList that the subclass supplies. The VAdapter asks for the
 * count and builds anonymous items showing each record's teacher name and date, and the return
 * button finishes the screen.
 */
package com.wt.tutor.ui.display.activities;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.wt.tutor.R;
import com.wt.tutor.core.WBaseActivity;
import com.wt.tutor.model.WRecord;
import com.wt.tutor.model.WRecordList;

import org.prilarex.mobile.ui.AVAdapterItem;
import org.prilarex.mobile.ui.adapter.VAdapter;
import org.prilarex.mobile.ui.delegate.IVAdapterDelegate;

/**
 * 解答记录：老师与日期
 */
public abstract class AWRecordListActivity extends WBaseActivity implements IVAdapterDelegate {

	@Override
	protected void onLoadingView() {
		setContentView(R.layout.record);
	}

	@Override
	protected void onLoadedView() {
		ListView list = (ListView) findViewById(R.id.list_record);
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
		return new AVAdapterItem() {
			@Override
			public void onCreate() {
				setContentView(R.layout.record_item);
			}

			@Override
			public void update(int position) {
				// Runs only for positions below getAdapterItemCount, which stays zero while
				// getRecordList returns null; the views are looked up again on every update.
				WRecord record = getRecordList().get(position);
				((TextView) findViewById(R.id.txt_teacher_name)).setText(record.getTeacherName());
				((TextView) findViewById(R.id.txt_date)).setText(record.getDate());
			}
		};
	}

	@Override
	public int getAdapterItemCount(View adapterView) {
		return getRecordList() == null ? 0 : getRecordList().getCount();
	}

	protected abstract WRecordList getRecordList();
}
