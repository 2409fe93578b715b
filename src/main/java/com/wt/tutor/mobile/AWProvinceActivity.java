/*
 * Base province picker. It loads province names from the province_item string-array resource,
 * lists them, and passes the tapped position to onProvinceItemClick. The return button goes to
 * onBtnFinishClick. provinceArray is protected so a subclass can map a position back to a name.
 */
package com.wt.tutor.mobile;

import android.view.View;

import org.prilarex.mobile.ui.AVListAdapter;
import org.prilarex.mobile.ui.AVListAdapterItem;

public abstract class AWProvinceActivity extends UmengActivity {
	private AVListAdapter  mProvinceAdapter;
	
	protected String[] provinceArray;
	
	protected abstract void onProvinceItemClick(int pn);
	
	protected abstract void onBtnFinishClick();
	

	@Override
	protected int getLayoutId() {
		return R.layout.province;
	}

	@Override
	protected void onLoadedView() {
		// Filled before the adapter is attached, because getCount and the row updates index into
		// it.
		provinceArray = this.getResources().getStringArray(R.array.province_item);
		mProvinceAdapter = new AVListAdapter(this){

			@Override
			protected AVListAdapterItem createItem(int pn, int type) {
				return new WProviceListItem();
			}

			@Override
			protected void updateItemContent(int pn, int type,
					AVListAdapterItem item) {
				((WProviceListItem)item).setProvice(provinceArray[pn]);
				
			}

			@Override
			public int getCount() {
				return provinceArray.length;
			}
		};
		findListViewById(R.id.list_province).setAdapter(mProvinceAdapter);
		
		setViewOnClickListener(R.id.btn_return);
	}
	
	@Override
	protected void onClick(View view, int id){
		if(id==R.id.btn_return){
			onBtnFinishClick();
		}
	}

	@Override
	public void onListItemClick(AVListAdapter adapter, int pn, View view,
			int id) {
		// Base handling runs first; then only taps on this adapter count as a province choice.
		super.onListItemClick(adapter, pn, view, id);
		if(adapter==mProvinceAdapter){
			onProvinceItemClick(pn);
		}
	}
	
	
	
	
}
