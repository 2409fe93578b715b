/*
 * Base list of past sessions. The row count and each row's teacher name and date come from
 * abstract getters indexed by list position, so the subclass owns the data. Only the return button
 * is handled.
 */
package com.wt.tutor.mobile;

import android.view.View;

import org.prilarex.mobile.ui.AVListAdapter;
import org.prilarex.mobile.ui.AVListAdapterItem;

public abstract class AWRecordListActivity extends UmengActivity {

	AVListAdapter               mRecordAdapter;
	
	protected abstract void onBtnFinishClick();
	
	protected abstract int getRecordCount();
	
	protected abstract String getTeacherName(int pn);
	
	protected abstract String getDate(int pn);
	
	
	@Override
	protected int getLayoutId() {
		return R.layout.record;
	}

	@Override
	protected void onLoadedView() {
		mRecordAdapter = new AVListAdapter(this){

			@Override
			protected AVListAdapterItem createItem(int pn, int type) {
				return new WRecordListItem();
			}

			@Override
			protected void updateItemContent(int pn, int type,
					AVListAdapterItem item) {
				((WRecordListItem)item).setTeacherName(getTeacherName(pn));
				((WRecordListItem)item).setDate(getDate(pn));
			}

			@Override
			public int getCount() {
				// Asked on each count query, so the subclass's value at that moment sets the
				// number of rows. getTeacherName and getDate must accept every position below it.
				return getRecordCount();
			}
			
		};
		setViewOnClickListener(R.id.btn_return);
		findListViewById(R.id.list_record).setAdapter(mRecordAdapter);
	}
	
	@Override
	protected void onClick(View view, int id) {
		if(id==R.id.btn_return){
			onBtnFinishClick();
		}
	}
	
	

}
