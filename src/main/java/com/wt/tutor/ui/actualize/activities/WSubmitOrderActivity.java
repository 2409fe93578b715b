/*
 * Shows the chosen recharge package and, on submit, creates an order for it on the server. It then
 * hands off to the payment confirmation page with the new order id. The MM billing SDK is started
 * while this page loads, guarded by the global isMMInitFinish flag.
 */
package com.wt.tutor.ui.actualize.activities;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.wt.tutor.R;
import com.wt.tutor.core.WBaseActivity;
import com.wt.tutor.mobile.core.WDialogListener;
import com.wt.tutor.mobile.core.WGlobal;
import com.wt.tutor.mobile.core.WTitleLayoutController;
import com.wt.tutor.model.WRechargePackage;
import com.wt.tutor.ui.display.activities.AWConfirmPayActivity;
import com.wt.tutor.utillites.WErrorMessageUtils;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;

import org.prilarex.comm.request.VReqResultContext;
import org.prilarex.utils.base.VParamKey;

/**
 * 提交订单：确认套餐后在服务器生成订单，再去确认支付
 */
public class WSubmitOrderActivity extends WBaseActivity {

	public static final VParamKey<WRechargePackage> RECHARGE_PACKAGE = new VParamKey<WRechargePackage>(null);
	/**
	 * Target page class, passed through unchanged to the confirmation page.
	 */
	public static final VParamKey<Class<? extends Activity>> FINISH_TO_ACTIVITY = new VParamKey<Class<? extends Activity>>(null);

	private WRechargePackage mRechargePackage;

	@Override
	protected void onLoadingView() {
		setContentView(R.layout.submit_order);
	}

	@Override
	protected void onLoadedView() {
		WTitleLayoutController.initTitle(this, "提交订单", true);
		// The package must be supplied by the caller. The three labels are filled from its name,
		// its money and its charge time.
		mRechargePackage = getTransmitData(RECHARGE_PACKAGE);
		((TextView) findViewById(R.id.pack_name)).setText(mRechargePackage.getName());
		((TextView) findViewById(R.id.txt_need_money)).setText(getString(R.string.txt_confirm_money) + mRechargePackage.getMoney());
		((TextView) findViewById(R.id.txt_time)).setText(mRechargePackage.getChargeTime() + getString(R.string.minutes));
		findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitOrder();
			}
		});
		initMM();
	}

	private void submitOrder() {
		// The whole package object is sent along with the student id, and the new order id is read
		// as the first long argument of the result.
		WGlobal.getReqManager().addPayOrder(WGlobal.HTTP_PROTOCOL, WGlobal.getStudent().getId(), mRechargePackage, new WDialogListener(this) {
			@Override
			protected void taskSucceed(VReqResultContext context) {
				long orderId = context.getLongArg(0);
				startActivity(createIntent(WConfirmPayActivity.class,
						createTransmitData(AWConfirmPayActivity.RECHARGE_PACKAGE, mRechargePackage)
								.set(AWConfirmPayActivity.FINISH_TO_ACTIVITY, getTransmitData(FINISH_TO_ACTIVITY))
								.set(WConfirmPayActivity.PAY_ORDER_ID, orderId)));
				// Finishing here removes the submit page, so going back from payment does not
				// return to an order that was already submitted.
				finish();
			}

			@Override
			protected void taskFailed(int code, String message, VReqResultContext context) {
				// Errors go to the shared handler, which is given the code, the message and this
				// page.
				WErrorMessageUtils.errorToCheckedNetwork(code, message, WSubmitOrderActivity.this);
			}
		});
	}

	/** MM计费初始化，完成后才能用MM支付 **/
	@SuppressWarnings("rawtypes")
	private void initMM() {
		// Skips when an earlier init has finished. The flag is only set in onInitFinish, so a page
		// opened before that callback arrives calls init again.
		if (WGlobal.isMMInitFinish) {
			return;
		}
		WGlobal.getPurchase().init(this, new OnPurchaseListener() {
			@Override
			public void onInitFinish(int code) {
				// The flag is set for any result code, not only for success.
				WGlobal.isMMInitFinish = true;
			}

			@Override
			public void onBeforeApply() {
			}

			@Override
			public void onAfterApply() {
			}

			@Override
			public void onBeforeDownload() {
			}

			@Override
			public void onAfterDownload() {
			}

			@Override
			public void onBillingFinish(int code, HashMap data) {
			}

			@Override
			public void onQueryFinish(int code, HashMap data) {
			}

			@Override
			public void onUnsubscribeFinish(int code) {
			}
		});
	}
}
