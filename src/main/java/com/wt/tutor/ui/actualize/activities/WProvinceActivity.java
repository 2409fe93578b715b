/*
 * Handles a tap on a province row by sending the chosen province to listeners and opening the city
 * picker. The new zone info holds the province name and row index. It is broadcast under key
 * "1001" and then sent to WCityActivity together with the caller's type.
 */
package com.wt.tutor.ui.actualize.activities;

import com.wt.tutor.mobile.core.WUserZoneInfo;
import com.wt.tutor.ui.display.activities.AWProvinceActivity;

import org.prilarex.utils.base.VParams;

public class WProvinceActivity extends AWProvinceActivity {

	@Override
	public void onListViewItemClick(int position, int type) {
		WUserZoneInfo userZoneInfo = new WUserZoneInfo();
		userZoneInfo.setProvince(mProvinceArray[position]);
		userZoneInfo.setProvincePosition(position);
		notifyListener("1001", userZoneInfo);

		VParams data;
		// Type 0 is passed on as 0, and any other value is passed on as 1.
		if (type == 0) {
			data = createTransmitData(WCityActivity.KEY_ZONE_INFO, userZoneInfo).set(WCityActivity.KEY_TYPE, 0);
		} else {
			data = createTransmitData(WCityActivity.KEY_ZONE_INFO, userZoneInfo).set(WCityActivity.KEY_TYPE, 1);
		}
		startActivity(createIntent(WCityActivity.class, data));
	}
}
