/*
 * Shows a recharge package for confirmation and lets the user pick one of four payment ways before
 * paying. onLoadedView reads the package and the activity to return to from the transmitted data,
 * fills the labels, hides the ways the package does not support and wires the buttons. Tapping a
 * way records its index through setChecked. The confirm button calls payOrder, which opens a
 * dialog and dispatches on that index to one of the abstract pay methods a subclass supplies. The
 * outcome comes back through payOrderSuccess, which returns to the stored activity.
 */
package com.wt.tutor.ui.display.activities;

import android.annotation.TargetApi;
import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.wt.tutor.R;
import com.wt.tutor.core.WBaseActivity;
import com.wt.tutor.mobile.core.WTitleLayoutController;
import com.wt.tutor.model.WRechargePackage;
import com.wt.tutor.ui.actualize.dialogs.WBaseDialog;
import com.wt.tutor.utillites.WShowDialogUtils;

import org.prilarex.utils.base.VParamKey;

public abstract class AWConfirmPayActivity extends WBaseActivity {
	private TextView mTxtPackName, mTxtNeedMoney, mTxtTotalPrice, mTxtTime;
	private Button mBtnConfirmPay, mBtnPayMM, mBtnUnicom, mBtnTelecom, mBtnTreasure;
	private View mViewLineOne, mViewLineTwo;
	/**
	 * Indexed by the MM, UNICOM, TELECOM and TREASURE constants, so the order in which
	 * onLoadedView fills it must match their values 0 to 3.
	 */
	private Button[] mButtons;
	/**
	 * Selected payment way, read by payOrder; it starts at TREASURE (3), so confirming without
	 * tapping any way calls treasurPay.
	 */
	private int mCheckIndex = 3; // 默认支付宝

	public static final String TAG = "WConfirmPayActivity";
	private static final int MM = 0;
	private static final int UNICOM = 1;
	private static final int TELECOM = 2;
	private static final int TREASURE = 3;

	private WRechargePackage mRechargePackage;
	private Class<? extends Activity> mFinishToActivity;
	/**
	 * Keys under which the starter passes the package to show and the activity class to finish
	 * back to; both are read once in onLoadedView.
	 */
	public static final VParamKey<WRechargePackage> RECHARGE_PACKAGE = new VParamKey<WRechargePackage>(null);
	public static final VParamKey<Class<? extends Activity>> FINISH_TO_ACTIVITY = new VParamKey<Class<? extends Activity>>(null);

	@Override
	protected void onLoadingView() {
		setContentView(R.layout.confirm_pay);
	}

	@Override
	protected void onLoadedView() {
		WTitleLayoutController.initTitle(this, getString(R.string.title_confirm), true);

		mTxtPackName = (TextView) findViewById(R.id.pack_name);
		mBtnConfirmPay = (Button) findViewById(R.id.btn_pay_confirm);
		mTxtNeedMoney = (TextView) findViewById(R.id.txt_need_money);
		mTxtTotalPrice = (TextView) findViewById(R.id.txt_total_price);
		mTxtTime = (TextView) findViewById(R.id.txt_time);
		mViewLineOne = findViewById(R.id.v_line1);
		mViewLineTwo = findViewById(R.id.v_line2);
		mBtnUnicom = (Button) findViewById(R.id.btn_pay_unicom);
		mBtnTelecom = (Button) findViewById(R.id.btn_pay_telecom);
		mBtnTreasure = (Button) findViewById(R.id.btn_pay_treasure);
		mBtnPayMM = (Button) findViewById(R.id.btn_pay_mm);

		mButtons = new Button[] { mBtnPayMM, mBtnUnicom, mBtnTelecom, mBtnTreasure };

		// The package is used below without a null check, so this screen must be started with
		// RECHARGE_PACKAGE set.
		mRechargePackage = getTransmitData(RECHARGE_PACKAGE);
		Log.d(TAG, "mRechargePackage = " + mRechargePackage);
		mFinishToActivity = getTransmitData(FINISH_TO_ACTIVITY);

		mTxtPackName.setText(mRechargePackage.getName());
		// The needed amount and the total both show the same package money behind the same prefix
		// string.
		mTxtNeedMoney.setText(getString(R.string.txt_confirm_money) + mRechargePackage.getMoney());
		mTxtTotalPrice.setText(getString(R.string.txt_confirm_money) + mRechargePackage.getMoney());
		mTxtTime.setText(mRechargePackage.getChargeTime() + getString(R.string.minutes));

		int hasSms = mRechargePackage.getSupportSms();
		int hasAlipay = mRechargePackage.getSupportAlipay();
		Log.d(TAG, "hasSms = " + hasSms + "hasAlipay = " + hasAlipay);
		showPayWay(hasSms, hasAlipay);
		clickListener();

	}

	private void clickListener() {
		mButtons[UNICOM].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setChecked(UNICOM);
			}
		});
		mButtons[TELECOM].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setChecked(TELECOM);
			}
		});
		mButtons[TREASURE].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setChecked(TREASURE);
			}
		});
		mButtons[MM].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setChecked(MM);
			}
		});

		mBtnConfirmPay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				payOrder();
			}
		});
	}

	/**
	 * Runs from the close listener of the dialog opened by payOrder.
	 */
	protected abstract void checkedOrderID();

	protected abstract void unicomPay();

	protected abstract void telecomPay();

	protected abstract void treasurPay();

	protected abstract void mmPay();

	/**
	 * Shows a two-button dialog whose closing triggers checkedOrderID, then starts the pay method
	 * that matches mCheckIndex. An index outside 0 to 3 still shows the dialog but starts no
	 * payment.
	 */
	public void payOrder() {
		WBaseDialog.IOnCloseListener onCloseListener = new WBaseDialog.IOnCloseListener() {
			@Override
			public void onClose() {
				checkedOrderID();
			}
		};

		WShowDialogUtils.showDialog(this,
				new String[] { getString(R.string.txt_confirm_result), getString(R.string.dia_confirm_info) },
				new String[] { getString(R.string.dia_confirm_btn_one), getString(R.string.dia_confirm_btn_two) },
				onCloseListener, false);
		if (mCheckIndex == UNICOM) {
			unicomPay();
		} else if (mCheckIndex == TELECOM) {
			telecomPay();
		} else if (mCheckIndex == TREASURE) {
			treasurPay();
		} else if (mCheckIndex == MM) {
			mmPay();
		}

	}

	@TargetApi(3)
	protected void setChecked(int index) {
		mCheckIndex = index;
		Log.d(TAG, "mCheckIndex = " + mCheckIndex);
		if (index == MM) {
			mButtons[MM].setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_mm, 0, R.drawable.img_pay_is_check, 0);
			mButtons[TREASURE].setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_treasure_app, 0,
					R.drawable.img_pay_no_check, 0);
			mButtons[UNICOM].setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_unicom, 0,
					R.drawable.img_pay_no_check, 0);
			mButtons[TELECOM].setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_telecom, 0,
					R.drawable.img_pay_no_check, 0);

		} else if (index == UNICOM) {
			mButtons[UNICOM].setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_unicom, 0,
					R.drawable.img_pay_is_check, 0);
			mButtons[TELECOM].setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_telecom, 0,
					R.drawable.img_pay_no_check, 0);
			mButtons[TREASURE].setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_treasure_app, 0,
					R.drawable.img_pay_no_check, 0);
			mButtons[MM].setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_mm, 0, R.drawable.img_pay_no_check, 0);

		} else if (index == TELECOM) {
			mButtons[UNICOM].setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_unicom, 0,
					R.drawable.img_pay_no_check, 0);
			mButtons[TELECOM].setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_telecom, 0,
					R.drawable.img_pay_is_check, 0);
			mButtons[TREASURE].setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_treasure_app, 0,
					R.drawable.img_pay_no_check, 0);
			mButtons[MM].setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_mm, 0, R.drawable.img_pay_no_check, 0);

		} else if (index == TREASURE) {
			mButtons[TREASURE].setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_treasure_app, 0,
					R.drawable.img_pay_is_check, 0);
			mButtons[UNICOM].setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_unicom, 0,
					R.drawable.img_pay_no_check, 0);
			mButtons[TELECOM].setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_telecom, 0,
					R.drawable.img_pay_no_check, 0);
			mButtons[MM].setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_mm, 0, R.drawable.img_pay_no_check, 0);

		}
	}

	/**
	 * Hides or shows payment ways by the package flags, where zero means unsupported. The SMS flag
	 * covers unicom, telecom and MM plus both divider lines; the Alipay flag covers the treasure
	 * button and the second line. The Alipay block runs last, so it decides line two. For example,
	 * with hasSms 0 and hasAlipay 1, the three SMS buttons and line one are gone while line two
	 * becomes visible again.
	 */
	private void showPayWay(int hasSms, int hasAlipay) {
		if (hasSms == 0) {
			mButtons[UNICOM].setVisibility(View.GONE);
			mButtons[TELECOM].setVisibility(View.GONE);
			mButtons[MM].setVisibility(View.GONE);
			mViewLineOne.setVisibility(View.GONE);
			mViewLineTwo.setVisibility(View.GONE);
		} else {
			mButtons[UNICOM].setVisibility(View.VISIBLE);
			mButtons[TELECOM].setVisibility(View.VISIBLE);
			mButtons[MM].setVisibility(View.VISIBLE);
			mViewLineOne.setVisibility(View.VISIBLE);
			mViewLineTwo.setVisibility(View.VISIBLE);
		}
		if (hasAlipay == 0) {
			mButtons[TREASURE].setVisibility(View.GONE);
			mViewLineTwo.setVisibility(View.GONE);
		} else {
			mButtons[TREASURE].setVisibility(View.VISIBLE);
			mViewLineTwo.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Finishes to the activity class received at start only when isSuccess is true; a false result
	 * leaves the screen as it is.
	 */
	public void payOrderSuccess(boolean isSuccess) {
		if (isSuccess) {
			finishTo(mFinishToActivity);
		}

	}

	/**
	 * Charge time of the package read in onLoadedView; before that runs the field is null and this
	 * call fails.
	 */
	public int getPayPackageTime() {
		return mRechargePackage.getChargeTime();

	}

}
