/*
 * A province row whose text view is looked up when the layout loads; setProvice writes into it, so
 * it must come after onLoadedView.
 */
package com.wt.tutor.mobile;

import android.widget.TextView;

import org.prilarex.mobile.ui.AVListAdapterItem;

public class WProviceListItem extends AVListAdapterItem {
	TextView txt_name;

	@Override
	protected int getLayoutId() {
		return R.layout.province_item;
	}

	@Override
	protected void onLoadedView() {
		txt_name = findTextViewById(R.id.txt_province);
	}

	public void setProvice(String name) {
		txt_name.setText(name);
	}
}
