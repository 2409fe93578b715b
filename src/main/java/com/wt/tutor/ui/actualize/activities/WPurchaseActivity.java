/*
 * Loads the recharge package list and the push category list in one request and keeps both for the
 * base screen. The getters return null, and getListCount returns 0, until taskSucceed has stored
 * the results. It then calls showPushPackage() and getListSuccess() so the base class can read
 * them.
 */
package com.wt.tutor.ui.actualize.activities;

import android.util.Log;

import com.wt.tutor.mobile.core.WGlobal;
import com.wt.tutor.model.WRechargePackageOnlineList;
import com.wt.tutor.model.WRechargePushOnlineList;
import com.wt.tutor.ui.display.activities.AWPurchaseActivity;

import org.prilarex.comm.request.VReqResultContext;
import org.prilarex.mobile.ui.listener.AVMobileTaskListener;

public class WPurchaseActivity extends AWPurchaseActivity {

	/**
	 * 充值套餐列表
	 */
	private WRechargePackageOnlineList mPackageOnlineList;
	/**
	 * 推送类别列表
	 */
	private WRechargePushOnlineList mPushOnlineList;

	/**
	 * 获取充值套餐列表
	 * 
	 * @return 充值套餐列表
	 */
	@Override
	protected WRechargePackageOnlineList getRechargePackageList() {
		return mPackageOnlineList;
	}

	/**
	 * 获取推送类别列表
	 * 
	 * @return 推送类别列表
	 */
	@Override
	protected WRechargePushOnlineList getRechargePushPackageList() {
		return mPushOnlineList;
	}

	/**
	 * 获取充值套餐列表与推送列表
	 */
	@Override
	protected void getRechargePackageAndPushOnlineList() {
		WGlobal.getReqManager().getRechargePackageAndPushOnlineList(WGlobal.HTTP_PROTOCOL, WGlobal.getStudent().getId(),
				new AVMobileTaskListener(this) {

					@Override
					protected void taskSucceed(VReqResultContext context) {
						// Argument order matters: index 0 is the push list and index 1 is the
						// package list.
						mPushOnlineList = context.getModelArg(0, new WRechargePushOnlineList());
						mPackageOnlineList = context.getModelArg(1, new WRechargePackageOnlineList());
						showPushPackage();
						Log.d("AWPurchaseActivity",
								"getRechargePackageAndPushOnlineList(), mPushOnlineList = " + mPushOnlineList.get(0));
						getListSuccess();
					}

					@Override
					protected void taskFailed(int code, String message, VReqResultContext context) {

					}

					@Override
					public void taskStarted() {

					}
				});

	}

	/**
	 * 获取列表元素个数
	 * 
	 * @return 列表元素个数
	 */
	@Override
	protected int getListCount() {
		// The row count comes from the package list only, so the push list has no effect on it.
		return mPackageOnlineList == null ? 0 : mPackageOnlineList.getCount();
	}

}
