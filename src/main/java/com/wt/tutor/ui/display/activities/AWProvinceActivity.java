/*
 * Lists the provinces and hands a tapped row and the KEY_TYPE value to the subclass. The page
 * closes on back after sending "zone_canceled", or when any "zone_done" notification arrives, such
 * as the one from the city page. In registration mode it also reads the grade text shown on the
 * opening page and writes its index into the info of each "1001" notification.
 */
package com.wt.tutor.ui.display.activities;

import java.util.Arrays;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.wt.tutor.R;
import com.wt.tutor.core.WBaseActivity;
import com.wt.tutor.mobile.core.WUserZoneInfo;

import org.prilarex.mobile.ui.AVActivity;
import org.prilarex.mobile.ui.AVAdapterItem;
import org.prilarex.mobile.ui.adapter.VAdapter;
import org.prilarex.mobile.ui.delegate.IVAdapterDelegate;
import org.prilarex.mobile.ui.delegate.IVItemClickDelegate;
import org.prilarex.utils.base.VParamKey;
import org.prilarex.utils.notification.IVNotificationListener;

/**
 * 选择省份；KEY_TYPE 0 注册时，1 修改资料。选完城市（"zone_done"）后关闭，返回时通知"zone_canceled"。
 * 注册时"zone_done"的信息替换注册页的信息，所以带上注册页已选的年级
 */
public abstract class AWProvinceActivity extends WBaseActivity implements IVAdapterDelegate {

	/**
	 * 0 means registration and 1 means editing the profile; only 0 turns on grade copying.
	 */
	public static final VParamKey<Integer> KEY_TYPE = new VParamKey<Integer>(0);
	protected String[] mProvinceArray;
	private AVActivity mOpener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate, so it is the page that was on top when this one was opened.
		mOpener = getTopActivity();
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onLoadingView() {
		setContentView(R.layout.province);
		mProvinceArray = getResources().getStringArray(R.array.province_item);
	}

	@Override
	protected void onLoadedView() {
		ListView list = (ListView) findViewById(R.id.list_province);
		list.setAdapter(new VAdapter(this, list));
		findViewById(R.id.btn_return).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				notifyListener("zone_canceled", null);
				finish();
			}
		});
		addListener("zone_done", new IVNotificationListener() {
			@Override
			public void onNotify(String key, Object value) {
				finish();
			}
		});
		// Null when there is no opener or the opener has no txt_grade view, and then no grade
		// listener is added.
		View grade = mOpener == null ? null : mOpener.findViewById(R.id.txt_grade);
		if (getTransmitData(KEY_TYPE) == 0 && grade instanceof TextView) {
			// indexOf gives -1 when the shown text is not one of the grade_item names, such as an
			// empty label, and that -1 is then written as the grade.
			final int position = Arrays.asList(getResources().getStringArray(R.array.grade_item))
					.indexOf(((TextView) grade).getText().toString());
			addListener("1001", new IVNotificationListener() {
				@Override
				public void onNotify(String key, Object value) {
					((WUserZoneInfo) value).setGrade(position);
				}
			});
		}
	}

	@Override
	public AVAdapterItem createAdapterItem(View adapterView, int layoutResId, int itemType) {
		return new ProvinceItem();
	}

	@Override
	public int getAdapterItemCount(View adapterView) {
		return mProvinceArray.length;
	}

	private class ProvinceItem extends AVAdapterItem implements IVItemClickDelegate {
		@Override
		public void onCreate() {
			setContentView(R.layout.province_item);
		}

		@Override
		public void update(int position) {
			((TextView) findViewById(R.id.txt_province)).setText(mProvinceArray[position]);
		}

		@Override
		public void onItemClick(int position, View view) {
			onListViewItemClick(position, getTransmitData(KEY_TYPE));
		}
	}

	public abstract void onListViewItemClick(int position, int type);
}
