/*
 * Province picker that opens the city list with the tapped position and, like the city screen,
 * closes itself when global key 9001 is notified.
 */
package com.wt.tutor.mobile;

/**
 * 选省份，再进城市列表
 */
public class WProvinceActivity extends AWProvinceActivity {

	@Override
	protected void onLoadedView() {
		super.onLoadedView();
		addGlobalListener(9001);
	}

	@Override
	protected void onProvinceItemClick(int pn) {
		startActivity(WCityListActivity.class, makeTransitiveData(pn));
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
