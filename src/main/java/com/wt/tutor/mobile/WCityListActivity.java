/*
 * Lets the user pick a city in the province chosen earlier. It then opens the grade list with the
 * province and city packed into a WUserZoneInfo under the key info.
 */
package com.wt.tutor.mobile;

import com.wt.tutor.mobile.core.WUserZoneInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 选城市，再进年级列表
 */
public class WCityListActivity extends AWCityListActivity {

	@Override
	protected void onLoadedView() {
		super.onLoadedView();
		// Listens for global key 9001, which makes onNotify close this screen.
		addGlobalListener(9001);
	}

	@Override
	protected void onCityItemClick(int position) {
		Map<String, Object> data = new HashMap<String, Object>();
		WUserZoneInfo info = new WUserZoneInfo();
		// The province name is looked up from the province_item array by provinceIndex, not passed
		// in.
		info.setProvince(getResources().getStringArray(R.array.province_item)[provinceIndex]);
		info.setCity(cityArray[position]);
		data.put("info", info);
		startActivity(WGradeActivity.class, makeTransitiveData(data));
	}

	@Override
	protected void onBtnFinishClick() {
		finish();
	}

	@Override
	public void onNotify(int key, Object value) {
		if (key == 9001) {
			finish();
		}
	}
}
