/*
 * City picker in which the province index passed in as transitive data selects one string-array
 * resource of city names. A list adapter shows one row per name in that array. A tap on a row
 * passes its position, an index into the same array, to onCityItemClick, and the return button
 * goes to onBtnFinishClick. Indices 0 to 33 each name an array; the tests are separate ifs, but at
 * most one matches because each checks a different value.
 */
package com.wt.tutor.mobile;

import android.view.View;

import org.prilarex.mobile.ui.AVListAdapter;
import org.prilarex.mobile.ui.AVListAdapterItem;

public abstract class AWCityListActivity extends UmengActivity {

	@Override
	protected int getLayoutId() {
		return R.layout.city;
	}
	
	/**
	 * Unboxed from the transitive data, which must be a non-null Integer.
	 */
	int provinceIndex;
	/**
	 * City names for the chosen province; getCount and updateItemContent read it, so it is filled
	 * before the adapter is created and bound.
	 */
	String[] cityArray;

	@Override
	protected void onLoadedView() {
		// Province index passed in selects the city list
		provinceIndex = (Integer) getTransitiveData();
		// Each index loads exactly one array, for example 0 loads beijin_city_item and 2 loads
		// heibei_province_item.
		if(provinceIndex == 0){
			cityArray = getResources().getStringArray(R.array.beijin_city_item);
		}
		if(provinceIndex == 1){
			cityArray = getResources().getStringArray(R.array.tianjin_city_item);
		}
		if(provinceIndex == 2){
			cityArray = getResources().getStringArray(R.array.heibei_province_item);
		}
		if(provinceIndex == 3){
			cityArray = getResources().getStringArray(R.array.shanxi1_province_item);
		}
		if(provinceIndex == 4){
			cityArray = getResources().getStringArray(R.array.neimenggu_province_item);
		}
		if(provinceIndex == 5){
			cityArray = getResources().getStringArray(R.array.liaoning_province_item);
		}
		if(provinceIndex == 6){
			cityArray = getResources().getStringArray(R.array.jilin_province_item);
		}
		if(provinceIndex == 7){
			cityArray = getResources().getStringArray(R.array.heilongjiang_province_item);
		}
		if(provinceIndex == 8){
			cityArray = getResources().getStringArray(R.array.shanghai_city_item);
		}
		if(provinceIndex == 9){
			cityArray = getResources().getStringArray(R.array.jiangsu_province_item);
		}
		if(provinceIndex == 10){
			cityArray = getResources().getStringArray(R.array.zhejiang_province_item);
		}
		if(provinceIndex == 11){
			cityArray = getResources().getStringArray(R.array.anhui_province_item);
		}
		if(provinceIndex == 12){
			cityArray = getResources().getStringArray(R.array.fujian_province_item);
		}
		if(provinceIndex == 13){
			cityArray = getResources().getStringArray(R.array.jiangxi_province_item);
		}
		if(provinceIndex == 14){
			cityArray = getResources().getStringArray(R.array.shandong_province_item);
		}
		if(provinceIndex == 15){
			cityArray = getResources().getStringArray(R.array.henan_province_item);
		}
		if(provinceIndex == 16){
			cityArray = getResources().getStringArray(R.array.hubei_province_item);
		}
		if(provinceIndex == 17){
			cityArray = getResources().getStringArray(R.array.hunan_province_item);
		}
		if(provinceIndex == 18){
			cityArray = getResources().getStringArray(R.array.guangdong_province_item);
		}
		if(provinceIndex == 19){
			cityArray = getResources().getStringArray(R.array.guangxi_province_item);
		}
		if(provinceIndex == 20){
			cityArray = getResources().getStringArray(R.array.hainan_province_item);
		}
		if(provinceIndex == 21){
			cityArray = getResources().getStringArray(R.array.chongqing_city_item);
		}
		if(provinceIndex == 22){
			cityArray = getResources().getStringArray(R.array.sichuan_province_item);
		}
		if(provinceIndex == 23){
			cityArray = getResources().getStringArray(R.array.guizhou_province_item);
		}
		if(provinceIndex == 24){
			cityArray = getResources().getStringArray(R.array.yunnan_province_item);
		}
		if(provinceIndex == 25){
			cityArray = getResources().getStringArray(R.array.xizang_province_item);
		}
		if(provinceIndex == 26){
			cityArray = getResources().getStringArray(R.array.shanxi2_province_item);
		}
		if(provinceIndex == 27){
			cityArray = getResources().getStringArray(R.array.gansu_province_item);
		}
		if(provinceIndex == 28){
			cityArray = getResources().getStringArray(R.array.qinghai_province_item);
		}
		if(provinceIndex == 29){
			cityArray = getResources().getStringArray(R.array.linxia_province_item);
		}
		if(provinceIndex == 30){
			cityArray = getResources().getStringArray(R.array.xinjiang_province_item);
		}
		if(provinceIndex == 31){
			cityArray = getResources().getStringArray(R.array.hongkong_city_item);
		}
		if(provinceIndex == 32){
			cityArray = getResources().getStringArray(R.array.aomen_city_item);
		}
		if(provinceIndex == 33){
			cityArray = getResources().getStringArray(R.array.taiwan_city_item);
		}
		// The list's size and contents come straight from cityArray, so an empty array shows no
		// rows.
		mCityAdapter = new AVListAdapter(this) {
			@Override
			protected AVListAdapterItem createItem(int position, int type) {
				// A new row item is built on each call, without using the position or the type.
				return new WCityListItem();
			}
			// Fills the row with the name at the same index, so position 3 shows cityArray[3].
			@Override
			protected void updateItemContent(int position, int type,
					AVListAdapterItem item) {
				((WCityListItem)item).setCity(cityArray[position]);
			}
			@Override
			public int getCount() {
				return cityArray.length;
			}
		};	
		findListViewById(R.id.list_city).setAdapter(mCityAdapter);
		setViewOnClickListener(R.id.btn_return);
	}
	
	@Override
	protected void onClick(View v, int id) {
		if(id == R.id.btn_return){
			onBtnFinishClick();
		}
	}
	
	@Override
	public void onListItemClick(AVListAdapter adapter, int position, View v,
			int id) {
		// The superclass runs first, then the adapter identity check limits forwarding to the city
		// list.
		super.onListItemClick(adapter, position, v, id);
		if(adapter == mCityAdapter){
			onCityItemClick(position);
		}
	}

	/**
	 * Kept so that onListItemClick can tell city-list clicks from those of any other adapter.
	 */
	private AVListAdapter mCityAdapter;
	protected abstract void onBtnFinishClick();
	/**
	 * Receives the 0-based row index, which also indexes cityArray.
	 */
	protected abstract void onCityItemClick(int position);
}
