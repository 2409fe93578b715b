package com.wt.tutor.ui.display.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.wt.tutor.R;
import com.wt.tutor.core.WBaseActivity;

import org.prilarex.mobile.ui.AVAdapterItem;
import org.prilarex.mobile.ui.delegate.IVAdapterDelegate;
import org.prilarex.mobile.ui.delegate.IVClickDelegate;
import org.prilarex.mobile.ui.delegate.IVItemClickDelegate;
import org.prilarex.mobile.ui.utils.VLayoutTag;
import org.prilarex.mobile.ui.utils.VViewTag;
import org.prilarex.utils.base.VParamKey;

/**
 * 省份选择（0-来源完善资料页面，1-修改个人资料）
 */
public abstract class AWProvinceActivity extends WBaseActivity implements IVAdapterDelegate, IVClickDelegate {

	public static final VParamKey<Integer> KEY_TYPE = new VParamKey<Integer>(0);

	@VViewTag(R.id.list_province)
	private ListView mListProvince;
	@VViewTag(R.id.btn_return)
	private Button mBtnReturn;

	protected String[] mProvinceArray;

	@Override
	protected void onLoadingView() {
		mProvinceArray = getResources().getStringArray(R.array.province_item);
		setContentView(R.layout.province);
	}

	@Override
	public AVAdapterItem createAdapterItem(View itemView, int childCount, int position) {
		return new ProvinceItem();
	}

	@Override
	public int getAdapterItemCount(View adapterView) {
		return mProvinceArray.length;
	}

	@Override
	public void onClick(View view) {
		if (view == mBtnReturn) {
			onBackKeyClick();
		}
	}

	@Override
	protected boolean onBackKeyClick() {
		notifyListener("zone_canceled", null);
		finish();
		return true;
	}

	public abstract void onListViewItemClick(int position, int type);

	@VLayoutTag(R.layout.province_item)
	class ProvinceItem extends AVAdapterItem implements IVItemClickDelegate {
		@VViewTag(R.id.txt_province)
		private TextView mTextProvince;

		@Override
		public void update(int position) {
			mTextProvince.setText(mProvinceArray[position]);
		}

		@Override
		public void onItemClick(int position, View view) {
			onListViewItemClick(position, getTransmitData(KEY_TYPE));
		}
	}
}
