/*
 * Shows a record list that was handed over in the intent instead of fetched here. onLoadingView
 * reads it under KEY_RECORD_LIST, and getRecordList returns that stored list to the base class.
 */
package com.wt.tutor.ui.actualize.activities;

import android.util.Log;

import com.wt.tutor.model.WRecordList;
import com.wt.tutor.ui.display.activities.AWRecordListActivity;

import org.prilarex.utils.base.VParamKey;

/**
 * 记录列表界面
 */
public class WRecordListActivity extends AWRecordListActivity {

	/**
	 * The sender (WPersonalActivity) stores the list under this same key object.
	 */
	public static final VParamKey<WRecordList> KEY_RECORD_LIST = new VParamKey<>(null);

	/**记录列表**/
	private WRecordList mWRecordList;

	/**
	 * 初始化页面数据
	 */
	@Override
	protected void onLoadingView() {
		super.onLoadingView();
		// Must run before the base class asks for getRecordList(); otherwise that call returns
		// null.
		mWRecordList = getTransmitData(KEY_RECORD_LIST);
		Log.d("AWRecordListActivity", mWRecordList + "");
	}

	/**
	 * 获得记录列表
	 * 
	 * @return 记录列表
	 */
	@Override
	protected WRecordList getRecordList() {
		Log.d("AWRecordListActivity", mWRecordList + "");
		return mWRecordList;

	}

}
