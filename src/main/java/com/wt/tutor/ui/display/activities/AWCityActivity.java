/*
 * Lists the cities of the province chosen earlier and writes the picked city into the shared zone
 * info. With KEY_TYPE 1 the province and city are first saved to the server and copied into the
 * global student; otherwise "zone_done" is sent at once. This page finishes after "zone_done",
 * which also closes AWProvinceActivity through its listener.
 */
package com.wt.tutor.ui.display.activities;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.wt.tutor.R;
import com.wt.tutor.core.WBaseActivity;
import com.wt.tutor.mobile.core.WDialogListener;
import com.wt.tutor.mobile.core.WGlobal;
import com.wt.tutor.mobile.core.WUserZoneInfo;
import com.wt.tutor.model.WStudent;

import org.prilarex.comm.request.VReqResultContext;
import org.prilarex.mobile.ui.AVAdapterItem;
import org.prilarex.mobile.ui.adapter.VAdapter;
import org.prilarex.mobile.ui.delegate.IVAdapterDelegate;
import org.prilarex.mobile.ui.delegate.IVItemClickDelegate;
import org.prilarex.utils.base.VParamKey;

/**
 * 选择城市：通知"zone_done"（省、市）；KEY_TYPE为1时同时保存到服务器
 */
public abstract class AWCityActivity extends WBaseActivity implements IVAdapterDelegate {

	/**
	 * Zone info from the province page. Its province position selects the city array, and setCity
	 * writes into this same object.
	 */
	public static final VParamKey<WUserZoneInfo> KEY_ZONE_INFO = new VParamKey<WUserZoneInfo>(null);
	/**
	 * A value of 1 saves to the server before notifying, and any other value only notifies.
	 */
	public static final VParamKey<Integer> KEY_TYPE = new VParamKey<Integer>(0);

	/** 与province_item的省份一一对应 **/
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

	private WUserZoneInfo mInfo;
	private String[] mCityArray;

	@Override
	protected void onLoadingView() {
		setContentView(R.layout.city);
		mInfo = getTransmitData(KEY_ZONE_INFO);
		// getProvincePosition must be a valid index into CITY_ARRAYS, which runs from 0 to 33 for
		// its 34 entries.
		mCityArray = getResources().getStringArray(CITY_ARRAYS[mInfo.getProvincePosition()]);
	}

	@Override
	protected void onLoadedView() {
		ListView list = (ListView) findViewById(R.id.list_city);
		list.setAdapter(new VAdapter(this, list));
		findViewById(R.id.btn_return).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public AVAdapterItem createAdapterItem(View adapterView, int layoutResId, int itemType) {
		return new CityItem();
	}

	@Override
	public int getAdapterItemCount(View adapterView) {
		return mCityArray.length;
	}

	private class CityItem extends AVAdapterItem implements IVItemClickDelegate {
		@Override
		public void onCreate() {
			// Reuses the province row layout and its txt_province view for the city names.
			setContentView(R.layout.province_item);
		}

		@Override
		public void update(int position) {
			((TextView) findViewById(R.id.txt_province)).setText(mCityArray[position]);
		}

		@Override
		public void onItemClick(int position, View view) {
			// The city is written before branching, so both paths send the updated info.
			mInfo.setCity(mCityArray[position]);
			if (getTransmitData(KEY_TYPE) == 1) {
				saveZone();
			} else {
				notifyListener("zone_done", mInfo);
				finish();
			}
		}
	}

	private void saveZone() {
		// A new student object is filled with only the id, province and city for the change
		// request.
		final WStudent student = new WStudent();
		student.setId(WGlobal.getStudent().getId());
		student.setProvince(mInfo.getProvince());
		student.setCity(mInfo.getCity());
		WGlobal.getReqManager().modifyInfo(WGlobal.HTTP_PROTOCOL, student, new WDialogListener(this) {
			@Override
			protected void taskSucceed(VReqResultContext context) {
				// The global student is updated only after the server accepts the change. On
				// failure the page stays open and shows the message.
				WGlobal.getStudent().setProvince(student.getProvince());
				WGlobal.getStudent().setCity(student.getCity());
				showToast("修改成功");
				notifyListener("zone_done", mInfo);
				finish();
			}

			@Override
			protected void taskFailed(int code, String message, VReqResultContext context) {
				showToast(message);
			}
		});
	}
}
