/*
 * Holds the unpaid and paid order lists for this screen and reloads either one from the server on
 * request. After each successful load every attached page is told to redraw, whichever list
 * changed, and reads the current list back through getOrderList. A failed load shows the server
 * message and keeps the previous list.
 */
package com.wt.tutor.ui.actualize.activities;

import java.util.ArrayList;
import java.util.List;

import com.wt.tutor.mobile.core.WGlobal;
import com.wt.tutor.model.WPayOrderList;
import com.wt.tutor.ui.display.activities.AWMyOrderActivity;

import org.prilarex.comm.request.VReqResultContext;
import org.prilarex.mobile.ui.listener.AVMobileTaskListener;

/**
 * 我的订单：未支付（含失败）与已支付两页，列表由本界面取得
 */
public class WMyOrderActivity extends AWMyOrderActivity {

	private WPayOrderList mFailsOrderList = new WPayOrderList();
	private WPayOrderList mHaveOrderList = new WPayOrderList();
	/**
	 * Pages added through attachPage; all of them are refreshed after each successful load.
	 */
	private List<WHavePayOrderActivity> mPages = new ArrayList<WHavePayOrderActivity>();

	void attachPage(WHavePayOrderActivity page) {
		mPages.add(page);
	}

	/**
	 * Before the first load this returns an empty list. A load replaces the field rather than
	 * filling it, so callers must fetch again instead of keeping the old object.
	 */
	public WPayOrderList getOrderList(boolean paid) {
		return paid ? mHaveOrderList : mFailsOrderList;
	}

	@Override
	protected void getHavePayOrderList() {
		loadOrders(1);
	}

	@Override
	protected void getFailsPayOrderList() {
		loadOrders(0);
	}

	@Override
	protected void getChangeFailsPayOrderList() {
		loadOrders(0);
	}

	private void loadOrders(final int paid) {
		WGlobal.getReqManager().getPayOrderList(WGlobal.HTTP_PROTOCOL, WGlobal.getStudent().getId(), paid, new AVMobileTaskListener(this) {
			@Override
			protected void taskSucceed(VReqResultContext context) {
				WPayOrderList list = context.getModelArg(0, new WPayOrderList());
				if (paid == 1) {
					mHaveOrderList = list;
				} else {
					mFailsOrderList = list;
				}
				for (WHavePayOrderActivity page : mPages) {
					page.updateList();
				}
			}

			@Override
			protected void taskFailed(int code, String message, VReqResultContext context) {
				showToast(message);
			}
		});
	}
}
