/*
 * Page for unpaid and failed orders. It reuses the paid-orders page and only flips isPaid to
 * false, so the parent reads the unpaid list and shows the pay and delete buttons. This class then
 * supplies what those two buttons do.
 */
package com.wt.tutor.ui.actualize.activities;

import android.app.Activity;

import com.wt.tutor.mobile.core.WDialogListener;
import com.wt.tutor.mobile.core.WGlobal;
import com.wt.tutor.model.WPayOrder;
import com.wt.tutor.ui.display.activities.AWConfirmPayActivity;

import org.prilarex.comm.request.VReqResultContext;
import org.prilarex.utils.base.VParamKey;

/**
 * 未支付与支付失败的订单：去支付，或删除后通知"1013"重新获取
 */
public class WFailsPayOrderActivity extends WHavePayOrderActivity {

	/**
	 * Screen to finish back to after paying. It defaults to null and is forwarded unchanged to the
	 * confirm-pay screen.
	 */
	public static final VParamKey<Class<? extends Activity>> FINISH_TO_ACTIVITY = new VParamKey<Class<? extends Activity>>(null);

	@Override
	protected boolean isPaid() {
		return false;
	}

	@Override
	protected void onBtnPayClick(WPayOrder order) {
		// Passes three values to the confirm screen: the order's recharge package, the
		// FINISH_TO_ACTIVITY this page received, and the order id.
		startActivity(createIntent(WConfirmPayActivity.class,
				createTransmitData(AWConfirmPayActivity.RECHARGE_PACKAGE, order.getRechargePackage())
						.set(AWConfirmPayActivity.FINISH_TO_ACTIVITY, getTransmitData(FINISH_TO_ACTIVITY))
						.set(WConfirmPayActivity.PAY_ORDER_ID, order.getId())));
	}

	@Override
	protected void onBtnDeleteClick(WPayOrder order) {
		WGlobal.getReqManager().removePayOrder(WGlobal.HTTP_PROTOCOL, WGlobal.getStudent().getId(), order.getId(), new WDialogListener(this) {
			@Override
			protected void taskSucceed(VReqResultContext context) {
				showToast("订单已删除");
				// The deleted order is not removed from the list here; the page changes only if
				// something acts on this notification.
				notifyListener("1013", null);
			}

			@Override
			protected void taskFailed(int code, String message, VReqResultContext context) {
				showToast(message);
			}
		});
	}
}
