/*
 * Base screen for choosing a grade. It fills a list with twelve fixed grade labels and turns list
 * taps and the return button into two abstract hooks for a subclass. The position passed to
 * onBtnGradeClick indexes gradeArrays, so position 0 is 一年级 and 11 is 高三.
 */
package com.wt.tutor.mobile;

import android.view.View;

import org.prilarex.mobile.ui.AVListAdapter;
import org.prilarex.mobile.ui.AVListAdapterItem;

public abstract class AWGradeActivity extends UmengActivity {

	AVListAdapter  mGradeAdapter;
	String[] gradeArrays;
	
	protected abstract void onBtnGradeClick(int pn);
	
	protected abstract void onBtnFinishClick();
	
	@Override
	protected int getLayoutId() {
		return R.layout.grade;
	}

	@Override
	protected void onLoadedView() {
		// The array is rebuilt on each load. The adapter's row count and row text both read it, so
		// adding a label here adds a row.
		gradeArrays = new String[]{"一年级","二年级","三年级","四年级",
				"五年级","六年级","初一","初二","初三","高一","高二","高三"};
		mGradeAdapter = new AVListAdapter(this){

			@Override
			protected AVListAdapterItem createItem(int pn, int type) {
				return new WGradeItem();
			}

			@Override
			protected void updateItemContent(int pn, int type,
					AVListAdapterItem item) {
				((WGradeItem)item).setGrade(gradeArrays[pn]);
				
			}

			@Override
			public int getCount() {
				return gradeArrays.length;
			}
			
		};
		findListViewById(R.id.list_grade).setAdapter(mGradeAdapter);
		setViewOnClickListener(R.id.btn_return);
	}
	
	@Override
	public void onListItemClick(AVListAdapter adapter, int pn, View view, int id) {
		// The identity check keeps taps from any other adapter from being taken as a grade choice.
		if(adapter==mGradeAdapter){
			onBtnGradeClick(pn);
		}
	}
	
	@Override
	protected void onClick(View view, int id){
		if(id==R.id.btn_return){
			onBtnFinishClick();
		}
	}
	
}
