/*
 * Hosts two order lists in a pager, with two buttons above it acting as tabs: page 0 is built from
 * WFailsPayOrderActivity and page 1 from WHavePayOrderActivity. onLoadedView attaches the adapter
 * and the change listener, which call back into createViewPagerFragments and onPageChanged. It
 * then asks the subclass to load both lists and subscribes to notifications. Tab touches move the
 * pager, and onPageChanged keeps the buttons' enabled states, the strip background and the text
 * colours in step with the shown page.
 */
package com.wt.tutor.ui.display.activities;

import android.annotation.TargetApi;
import android.app.Activity;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.wt.tutor.R;
import com.wt.tutor.core.WBaseActivity;
import com.wt.tutor.mobile.core.WTitleLayoutController;
import com.wt.tutor.ui.actualize.activities.WFailsPayOrderActivity;
import com.wt.tutor.ui.actualize.activities.WHavePayOrderActivity;

import org.prilarex.mobile.ui.adapter.VViewPagerAdapter;
import org.prilarex.mobile.ui.delegate.IVViewPagerAdapterDelegate;
import org.prilarex.mobile.ui.delegate.IVViewPagerChangeDelegate;
import org.prilarex.mobile.ui.listener.VOnViewPagerChangeListener;
import org.prilarex.mobile.ui.widget.VViewPager;
import org.prilarex.utils.base.VParamKey;
import org.prilarex.utils.notification.IVNotificationListener;

public abstract class AWMyOrderActivity extends WBaseActivity implements IVViewPagerAdapterDelegate,
		IVViewPagerChangeDelegate {

	private Button mBtnNot, mBtnHave;
	/**
	 * Both slots start null because the fields are still null when this initializer runs, and
	 * onLoadedView fills them. Each button's index equals the pager position it selects.
	 */
	private Button[] mButtons = { mBtnNot, mBtnHave };
	private LinearLayout mLaySelect;
	public static final String TAG = "AWMyOrderActivity";
	public static final VParamKey<Class<? extends Activity>> FINISH_TO_ACTIVITY = new VParamKey<Class<? extends Activity>>(null);
	private Class<? extends Activity> mFinishToActivity;
	private VViewPager mViewPager;

	@Override
	protected void onLoadingView() {
		setContentView(R.layout.my_order);

	}

	@Override
	protected void onLoadedView() {
		WTitleLayoutController.initTitle(this, "我的订单", true);
		mLaySelect = (LinearLayout) findViewById(R.id.lay_order_select);
		mButtons[0] = (Button) findViewById(R.id.btn_not);
		mButtons[1] = (Button) findViewById(R.id.btn_have);
		mViewPager = (VViewPager) findViewById(R.id.pager);
		VViewPagerAdapter viewPagerAdapter = new VViewPagerAdapter(this, mViewPager);
		mViewPager.setAdapter(viewPagerAdapter);

		VOnViewPagerChangeListener onViewPagerChangeListener = new VOnViewPagerChangeListener(this, mViewPager);
		mViewPager.setOnPageChangeListener(onViewPagerChangeListener);
		mViewPager.setCurrentItem(0);
		// Marks tab 0 as selected to match the first page shown.
		mButtons[0].setTextColor(getResources().getColor(R.color.order_select_txt));

		mFinishToActivity = getTransmitData(FINISH_TO_ACTIVITY);
		Log.d(TAG, "mClass = " + mFinishToActivity);
		ClickListener();
		getFailsPayOrderList();
		getHavePayOrderList();
		bindNotifyListener();
	}

	/**
	 * 绑定通知监听
	 */
	private void bindNotifyListener() {
		// Notification key 1014 closes this screen; key 1013 asks the subclass to reload the
		// failed-payment list.
		addListener("1014", new IVNotificationListener() {
			@Override
			public void onNotify(String key, Object data) {
				finish();
			}
		});

		addListener("1013", new IVNotificationListener() {
			@Override
			public void onNotify(String key, Object data) {
				getChangeFailsPayOrderList();
				Log.d("WFailsPayOrderActivity", "删除后重新获取fails列表");
			}
		});
	}

	protected abstract void getHavePayOrderList();

	protected abstract void getFailsPayOrderList();

	protected abstract void getChangeFailsPayOrderList();

	@Override
	public Fragment[] createViewPagerFragments(VViewPager pager) {
		// Only the first page receives the return-to activity class, passed on from this screen's
		// own transmitted data.
		return new Fragment[] {
				startVirtualActivity(new WFailsPayOrderActivity(),
						createTransmitData(WFailsPayOrderActivity.FINISH_TO_ACTIVITY, getTransmitData(FINISH_TO_ACTIVITY))),
						startVirtualActivity(new WHavePayOrderActivity())
		};
	}

	@Override
	public void onPageChanged(VViewPager pager, int oldPosition, int position) {
		// An old position of -1 means there was no previous page, so only the new tab is disabled.
		// The position indexes mButtons directly, so the pager must hold no more pages than there
		// are buttons.
		if (oldPosition != -1) {
			mButtons[oldPosition].setEnabled(true);
		}
		mButtons[position].setEnabled(false);
		if (position == 0) {
			mLaySelect.setBackground(getResources().getDrawable(R.drawable.img_order_left));
			mButtons[0].setTextColor(getResources().getColor(R.color.order_select_txt));
			mButtons[1].setTextColor(getResources().getColor(R.color.white));

		} else if (position == 1) {
			mLaySelect.setBackground(getResources().getDrawable(R.drawable.img_order_right));
			mButtons[0].setTextColor(getResources().getColor(R.color.white));
			mButtons[1].setTextColor(getResources().getColor(R.color.order_select_txt));
		}

	}

	public void ClickListener() {

		// This handler runs on every touch event, not just a tap. It returns false so the button
		// still gets its normal touch handling. It switches the page and the enabled states but
		// leaves text colours to onPageChanged.
		mButtons[0].setOnTouchListener(new View.OnTouchListener() {
			@TargetApi(16)
			public boolean onTouch(View view, MotionEvent event) {

				mViewPager.setCurrentItem(0);
				mButtons[0].setEnabled(false);
				mButtons[1].setEnabled(true);
				mLaySelect.setBackground(getResources().getDrawable(R.drawable.img_order_left));

				return false;
			}
		});

		mButtons[1].setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View view, MotionEvent event) {
				mViewPager.setCurrentItem(1);
				mButtons[1].setEnabled(false);
				mButtons[0].setEnabled(true);
				mLaySelect.setBackground(getResources().getDrawable(R.drawable.img_order_right));
				return false;
			}
		});

	}

}
