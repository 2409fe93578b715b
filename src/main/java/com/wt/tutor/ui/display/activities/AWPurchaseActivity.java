/*
 * Base screen for buying recharge packages. Subclasses fetch the data and expose it through the
 * abstract getters, while this class shows a package list and a promoted banner. onLoadingView
 * sets the layout, reads the return-target activity and starts the subclass fetch. onLoadedView
 * then wires the list to a VAdapter that uses this activity as its delegate, and sizes the banner
 * from the screen width. showPushPackage loads the first pushed package's image into the banner,
 * getListSuccess redraws the list, and tapping a row's pay button or the banner opens
 * WSubmitOrderActivity with that package and the return target.
 */
package com.wt.tutor.ui.display.activities;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.wt.tutor.R;
import com.wt.tutor.configs.WNetworkConfig;
import com.wt.tutor.core.WBaseActivity;
import com.wt.tutor.mobile.core.WTitleLayoutController;
import com.wt.tutor.model.WRechargePackage;
import com.wt.tutor.model.WRechargePackageOnline;
import com.wt.tutor.model.WRechargePackageOnlineList;
import com.wt.tutor.model.WRechargePushOnlineList;
import com.wt.tutor.ui.actualize.activities.WSubmitOrderActivity;

import org.prilarex.mobile.ui.AVAdapterItem;
import org.prilarex.mobile.ui.adapter.VAdapter;
import org.prilarex.mobile.ui.delegate.IVAdapterDelegate;
import org.prilarex.utils.base.VParamKey;

public abstract class AWPurchaseActivity extends WBaseActivity implements IVAdapterDelegate {

	public static final String TAG = "AWPurchaseActivity";

	/**
	 * Key under which callers pass the activity class the order flow should return to;
	 * onLoadingView reads it and startConfirmActivity forwards it unchanged to
	 * WSubmitOrderActivity.
	 */
	public static final VParamKey<Class<? extends Activity>> FINISH_TO_ACTIVITY = new VParamKey<Class<? extends Activity>>(null);

	private ListView mListMoneyIntroduce;
	private ImageButton mBtnPushPackage;
	
	/**
	 * Placeholder images for the banner, created lazily on the first showPushPackage call that has
	 * a push list and reused on later calls.
	 */
	protected Bitmap LOAD_BITMAP; 
	protected Bitmap NO_LOAD_BITMAP; 

	private Class<? extends Activity> mFinishToActivity;

	@Override
	protected void onLoadingView() {
		setContentView(R.layout.purchase_vip);
		mFinishToActivity = getTransmitData(FINISH_TO_ACTIVITY);
		// The subclass fetch starts here, before onLoadedView has found mListMoneyIntroduce and
		// mBtnPushPackage, so any handler of its results that touches those views needs the layout
		// to be loaded first.
		getRechargePackageAndPushOnlineList();
	}

	@Override
	protected void onLoadedView() {
		WTitleLayoutController.initTitle(this, getString(R.string.title_buy),
				true);
		mListMoneyIntroduce = (ListView) findViewById(R.id.list_money_introduce);
		mBtnPushPackage = (ImageButton) findViewById(R.id.img_pay_bg);
		
		// The adapter asks this activity, as its delegate, for the row count through
		// getAdapterItemCount and for a new IntroduceItem for each row.
		VAdapter adapter = new VAdapter(this, mListMoneyIntroduce);
		mListMoneyIntroduce.setAdapter(adapter);

		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);

		int width = metric.widthPixels; 

		// The banner height follows the screen width at a fixed ratio: a 720 px wide screen gives
		// 720 / 1.45 ≈ 496.6, truncated to 496 px below.
		float heigth = width / 1.45f;

		RelativeLayout.LayoutParams layoutParams = (android.widget.RelativeLayout.LayoutParams) mBtnPushPackage
				.getLayoutParams();
		layoutParams.height = (int) heigth;

		mBtnPushPackage.setLayoutParams(layoutParams);

		mBtnPushPackage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The banner always buys the first pushed package, read from the subclass at click
				// time rather than when the listener is set.
				startConfirmActivity(getRechargePushPackageList().get(0).getRechargePackage());
			}
		});
		
		Log.d(TAG, " mClass = " + mFinishToActivity);
	}

	@Override
	public AVAdapterItem createAdapterItem(View convertView, int inflatedLayoutResourceId, int position) {
		return new IntroduceItem();
	}

	@Override
	public int getAdapterItemCount(View convertView) {
		return getListCount();
	}

	private class IntroduceItem extends AVAdapterItem {

		private Button mBtnPay;
		private TextView mTxtMoney;
		private TextView mTxtTime;
		private ImageView mImgHot;

		@Override
		public void onCreate() {
			setContentView(R.layout.purchase_vip_item);
			mBtnPay = (Button) findViewById(R.id.btn_pay);
			mTxtMoney = (TextView) findViewById(R.id.txt_money);
			mTxtTime = (TextView) findViewById(R.id.txt_time);
			mImgHot = (ImageView) findViewById(R.id.img_hot);
		}

		@Override
		public void update(int position) {
			// The row position indexes straight into the subclass's package list, so getListCount
			// must not exceed that list's size.
			WRechargePackageOnline packageOnline = getRechargePackageList().get(position);
			final WRechargePackage rechargePackage = packageOnline.getRechargePackage();
			final float money = rechargePackage.getMoney();
			final int chargeTime = rechargePackage.getChargeTime();
			// Only a hot flag of exactly 1 shows the badge; the else branch hides it again when a
			// recycled row showed it before.
			final boolean isHot = packageOnline.getHot() == 1;

			mTxtMoney.setText(String.valueOf(money));
			mTxtTime.setText(String.valueOf(chargeTime) + getString(R.string.minutes));

			if(isHot) {
				mImgHot.setVisibility(View.VISIBLE);
			} else {
				mImgHot.setVisibility(View.GONE);
			}
			
			// A new listener is set on each update, so the button buys this row's package and not
			// the one from the row's previous position.
			mBtnPay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startConfirmActivity(rechargePackage);
				}
			});

		}

	}

	protected abstract int getListCount();

	protected abstract void getRechargePackageAndPushOnlineList();
	
	protected abstract WRechargePushOnlineList getRechargePushPackageList();

	protected abstract WRechargePackageOnlineList getRechargePackageList();

	/**
	 * Does nothing until the subclass holds a push list; the image itself is loaded asynchronously
	 * by xUtils BitmapUtils.
	 */
	public void showPushPackage() {
		Log.d(TAG, "mPushOnlineList = " + getRechargePushPackageList());
		if(getRechargePushPackageList() != null) {
			if(LOAD_BITMAP == null) {
				// A 1×1 white bitmap is used both while the banner image loads and if it fails.
				LOAD_BITMAP = Bitmap.createBitmap(new int[] { getResources().getColor(R.color.white) }, 1, 1, Bitmap.Config.ARGB_8888);
			}
			
			if(NO_LOAD_BITMAP == null) {
				NO_LOAD_BITMAP = Bitmap.createBitmap(new int[] { getResources().getColor(R.color.white) }, 1, 1, Bitmap.Config.ARGB_8888);
			}
			
			if(getRechargePushPackageList().get(0).hasImg()) {
				String imagePath;
				// Absolute http URLs are used as given; any other value is treated as a path
				// appended to WNetworkConfig.IMG_PUSH_PACKAGE.
				if (getRechargePushPackageList().get(0).getImg().startsWith("http")) {
					imagePath = getRechargePushPackageList().get(0).getImg();
				} else {
					imagePath = WNetworkConfig.IMG_PUSH_PACKAGE
							+ getRechargePushPackageList().get(0).getImg();
				}
				Log.d(TAG, "mBtnPushPackage.getImg() = " + imagePath);
				BitmapUtils bitmapUtils = BitmapUtils.create(getContext());
				// Decodes at most 720×492, a ratio of about 1.46, close to the 1.45
				// width-to-height ratio set on the banner in onLoadedView.
				bitmapUtils.display(mBtnPushPackage, imagePath, 720,
						492, LOAD_BITMAP, NO_LOAD_BITMAP);
			}
		}
	}

	public void getListSuccess() {
		// Needs onLoadedView to have run, since mListMoneyIntroduce is set there; invalidating
		// makes the list query getListCount again and rebuild every row.
		BaseAdapter adapter = (BaseAdapter) mListMoneyIntroduce.getAdapter();
		adapter.notifyDataSetInvalidated();
	}

	private void startConfirmActivity(WRechargePackage rechargePackage) {
		// Passes the chosen package and the return target to the order screen under that screen's
		// own parameter keys.
		startActivity(createIntent(
				WSubmitOrderActivity.class,
				createTransmitData(WSubmitOrderActivity.RECHARGE_PACKAGE, rechargePackage)
						.set(WSubmitOrderActivity.FINISH_TO_ACTIVITY, mFinishToActivity)));
	}
}
