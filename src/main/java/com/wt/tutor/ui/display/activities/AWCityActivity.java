package com.wt.tutor.ui.display.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.wt.tutor.R;
import com.wt.tutor.core.WBaseActivity;
import com.wt.tutor.mobile.core.WUserZoneInfo;
import com.wt.tutor.mobile.ui.activity.WGradeActivity;

import org.prilarex.mobile.ui.AVAdapterItem;
import org.prilarex.mobile.ui.delegate.IVAdapterDelegate;
import org.prilarex.mobile.ui.delegate.IVClickDelegate;
import org.prilarex.mobile.ui.delegate.IVItemClickDelegate;
import org.prilarex.mobile.ui.utils.VLayoutTag;
import org.prilarex.mobile.ui.utils.VViewTag;
import org.prilarex.utils.base.VParamKey;

/**
 * 城市选择：选中后通知"zone_done"，再选年级
 */
public abstract class AWCityActivity extends WBaseActivity implements IVAdapterDelegate, IVClickDelegate {

	public static final VParamKey<WUserZoneInfo> KEY_POSITION = new VParamKey<WUserZoneInfo>(null);
	public static final VParamKey<Integer> KEY_TYPE = new VParamKey<Integer>(0);

	// 与province_item的顺序一致
	private static final int[] CITY_ARRAYS = { R.array.beijin_city_item, R.array.tianjin_city_item,
			R.array.heibei_province_item, R.array.shanxi1_province_item, R.array.neimenggu_province_item,
			R.array.liaoning_province_item, R.array.jilin_province_item, R.array.heilongjiang_province_item,
			R.array.shanghai_city_item, R.array.jiangsu_province_item, R.array.zhejiang_province_item,
			R.array.anhui_province_item, R.array.fujian_province_item, R.array.jiangxi_province_item,
			R.array.shandong_province_item, R.array.henan_province_item, R.array.hubei_province_item,
			R.array.hunan_province_item, R.array.guangdong_province_item, R.array.guangxi_province_item,
			R.array.hainan_province_item, R.array.chongqing_city_item, R.array.sichuan_province_item,
			R.array.guizhou_province_item, R.array.yunnan_province_item, R.array.xizang_province_item,
			R.array.shanxi2_province_item, R.array.gansu_province_item, R.array.qinghai_province_item,
			R.array.linxia_province_item, R.array.xinjiang_province_item, R.array.hongkong_city_item,
			R.array.aomen_city_item, R.array.taiwan_city_item };

	@VViewTag(R.id.list_city)
	private ListView mListCity;
	@VViewTag(R.id.btn_return)
	private Button mBtnReturn;

	private WUserZoneInfo mInfo;
	private String[] mCityArray;

	@Override
	protected void onLoadingView() {
		mInfo = getTransmitData(KEY_POSITION);
		mCityArray = getResources().getStringArray(CITY_ARRAYS[mInfo.getProvincePosition()]);
		setContentView(R.layout.city);
	}

	@Override
	public AVAdapterItem createAdapterItem(View itemView, int childCount, int position) {
		return new CityItem();
	}

	@Override
	public int getAdapterItemCount(View adapterView) {
		return mCityArray.length;
	}

	@Override
	public void onClick(View view) {
		if (view == mBtnReturn) {
			finish();
		}
	}

	@VLayoutTag(R.layout.province_item)
	class CityItem extends AVAdapterItem implements IVItemClickDelegate {
		@VViewTag(R.id.txt_province)
		private TextView mTextCity;

		@Override
		public void update(int position) {
			mTextCity.setText(mCityArray[position]);
		}

		@Override
		public void onItemClick(int position, View view) {
			mInfo.setCity(mCityArray[position]);
			notifyListener("zone_done", mInfo);
			startActivity(createIntent(WGradeActivity.class,
					createTransmitData(WGradeActivity.KEY_GRADE, mInfo).set(WGradeActivity.KEY_TYPE, getTransmitData(KEY_TYPE))));
		}
	}
}
