/*
 * Confirms and performs payment for one order whose ID arrives under PAY_ORDER_ID and is read in
 * onLoadedView, so every pay method and the status check rely on that call having run. Four
 * payment routes are offered: two send an SMS carrying the order ID, one opens a web dialog at the
 * pay URL plus the ID, and one orders through the purchase SDK once its initialisation flag is
 * set. checkedOrderID asks the server for the order state. A paid result shows a result dialog and
 * refreshes the student's remaining time, which is then broadcast to listeners.
 */
package com.wt.tutor.ui.actualize.activities;

import android.telephony.SmsManager;
import android.util.Log;

import com.wt.tutor.R;
import com.wt.tutor.common.WConfig;
import com.wt.tutor.mobile.core.WGlobal;
import com.wt.tutor.model.WStudent;
import com.wt.tutor.ui.actualize.dialogs.WBaseDialog;
import com.wt.tutor.ui.actualize.dialogs.WWebDialog;
import com.wt.tutor.ui.display.activities.AWConfirmPayActivity;
import com.wt.tutor.utillites.WShowDialogUtils;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.PurchaseCode;

import org.prilarex.comm.request.VReqResultContext;
import org.prilarex.mobile.ui.listener.AVMobileTaskListener;
import org.prilarex.utils.base.VParamKey;
import org.prilarex.utils.base.VParams;

public class WConfirmPayActivity extends AWConfirmPayActivity {
	/**
	 * Transmit-data key under which the launching screen passes the order ID.
	 */
	public static final VParamKey<Long> PAY_ORDER_ID = new VParamKey<Long>(null);
	private long mOrderID;

	@Override
	protected void onLoadingView() {
		super.onLoadingView();
	}

	@Override
	protected void onLoadedView() {
		super.onLoadedView();
		// The Long is unboxed into a long field, so the launcher must supply an order ID.
		mOrderID = getTransmitData(PAY_ORDER_ID);
	}

	@Override
	protected void checkedOrderID() {
		WGlobal.getReqManager().checkedPayOrder(WGlobal.HTTP_PROTOCOL, mOrderID, new AVMobileTaskListener(this) {
			@Override
			protected void taskSucceed(VReqResultContext context) {
				// A result of 0 shows a wait toast, 1 shows the success dialog and refreshes
				// remaining time, 2 shows the failure dialog; any other value does nothing.
				int result = context.getIntArg(0);
				Log.d(WConfirmPayActivity.class.getSimpleName(), "result = " + result);
				if (result == 0) {
					showToast(getString(R.string.txt_confirm_wait));
				} else if (result == 1) {
					WStudent student = new WStudent();
					student.setId(WGlobal.getStudent().getId());
					Log.d("student", "student :" + student);
					showPayResult(true);
					setCheckTimeLeft();
				} else if (result == 2) {
					showPayResult(false);
				}
			}

			// A failed status request shows no message and changes no state.
			@Override
			protected void taskFailed(int code, String message, VReqResultContext context) {

			}

			@Override
			public void taskStarted() {

			}
		});
	}

	@Override
	protected void unicomPay() {
		Log.d(WConfirmPayActivity.class.getSimpleName(), getString(R.string.txt_confirm_unicom));
		// The body joins a fixed prefix and the order ID, e.g. order 42 gives "3#HJ264#42".
		String mes = "3#HJ264#" + mOrderID;
		String toSomeBody = "10655556111";
		sendMessage(toSomeBody, mes);
	}

	@Override
	protected void telecomPay() {
		Log.d(WConfirmPayActivity.class.getSimpleName(), getString(R.string.txt_confirm_telecom));
		String toSomeBody = "1066916531";
		// Same scheme as unicomPay with its own recipient and prefix, e.g. order 42 gives
		// "195#HJ645#42".
		String mes = "195#HJ645#" + mOrderID;
		sendMessage(toSomeBody, mes);
	}

	@Override
	protected void treasurPay() {
		Log.d(WConfirmPayActivity.class.getSimpleName(), getString(R.string.txt_confirm_treasure));
		WWebDialog webDialog = new WWebDialog();
		// The web dialog receives WConfig.PAY_URL with the order ID appended as its KEY_URL
		// parameter.
		VParams vParams = this.createTransmitData(WWebDialog.KEY_URL, WConfig.PAY_URL + mOrderID);
		showDialog(webDialog, vParams);
	}

	@Override
	protected void mmPay() {
		Log.d(WConfirmPayActivity.class.getSimpleName(), getString(R.string.txt_confirm_mm));

		Log.d(WConfirmPayActivity.class.getSimpleName(), "mm_pay_code = " + getString(R.string.mm_pay_code));
		Log.d(WConfirmPayActivity.class.getSimpleName(), "mOrderID = " + mOrderID);
		Log.d(WConfirmPayActivity.class.getSimpleName(), "WGlobal.isMMInitFinish = " + WGlobal.isMMInitFinish);
		// If the purchase SDK has not finished initialising, the call does nothing and the user
		// sees no message.
		if (WGlobal.isMMInitFinish) {
			// Orders quantity 1 of the mm_pay_code product, tagged with the order ID as a string;
			// the listener only logs billing and query results and changes no state.
			WGlobal.getPurchase().order(this, getString(R.string.mm_pay_code), 1, String.valueOf(mOrderID), true, new OnPurchaseListener() {

				@Override
				public void onBeforeApply() {
				}

				@Override
				public void onBeforeDownload() {
				}

				@Override
				public void onAfterApply() {
				}

				@Override
				public void onAfterDownload() {
				}

				@SuppressWarnings("rawtypes")
				@Override
				public void onBillingFinish(int resultCode, HashMap data) {
					Log.d(WConfirmPayActivity.class.getSimpleName(), "onBillingFinish(),PurchaseCode.getDescription(i) = " + PurchaseCode.getDescription(resultCode));
				}

				@Override
				public void onInitFinish(int code) {

				}

				@SuppressWarnings("rawtypes")
				@Override
				public void onQueryFinish(int resultCode, HashMap data) {
					Log.d(WConfirmPayActivity.class.getSimpleName(), "onQueryFinish(),PurchaseCode.getDescription(i) = " + PurchaseCode.getDescription(resultCode));
				}

				@Override
				public void onUnsubscribeFinish(int code) {
				}
			});
		}
	}

	/**
	 * Sends a plain text SMS with no sent or delivery intents, so the caller gets no report of the
	 * outcome.
	 */
	private void sendMessage(String toSomeBody, String mes) {
		SmsManager smsMgr = SmsManager.getDefault();
		smsMgr.sendTextMessage(toSomeBody, null, mes, null, null);
	}

	/**
	 * Shows a titled result dialog; payOrderSuccess runs with the same flag only when the user
	 * closes it.
	 */
	private void showPayResult(final boolean isSuccess) {
		WBaseDialog.IOnCloseListener listener = new WBaseDialog.IOnCloseListener() {
			@Override
			public void onClose() {
				payOrderSuccess(isSuccess);
			}
		};
		String result;
		if (isSuccess) {
			// On success the message places the value of getPayPackageTime between two string
			// resources.
			result = getString(R.string.txt_confirm_complete) + getPayPackageTime() + getString(R.string.txt_confirm_time);
		} else {
			result = getString(R.string.txt_confirm_fail);
		}
		WShowDialogUtils.showDialog(this, new String[] { getString(R.string.txt_confirm_result), result },
				true, listener);
	}

	private void setCheckTimeLeft() {
		// Fetches the student's remaining answer time, stores it on the global student and
		// notifies listeners under key "1006" with the new value.
		WGlobal.getReqManager().checkTimeLeft(WGlobal.HTTP_PROTOCOL, WGlobal.getStudent().getId(), new AVMobileTaskListener(getTopActivity()) {
			@Override
			protected void taskSucceed(VReqResultContext context) {
				long leftTime = context.getLongArg(0);
				WGlobal.getStudent().setAnswerTime(leftTime);
				Log.d("leftTime", "leftTime + " + leftTime);
				notifyListener("1006", leftTime);
			}

			@Override
			protected void taskFailed(int code, String message, VReqResultContext context) {
				// On failure only the message is printed; the stored answer time keeps its
				// previous value.
				System.out.println("ERROR:   " + message);
			}

			@Override
			public void taskStarted() {
			}
		});
	}
}
