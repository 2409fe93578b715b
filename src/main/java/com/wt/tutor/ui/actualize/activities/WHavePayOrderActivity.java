/*
 * One page of the order screen, listing orders held by its parent WMyOrderActivity. It keeps no
 * copy of its own: every count and every row reads the parent's list again through getOrderList,
 * which picks the list by isPaid. That lets the parent change the data and then call updateList.
 * The base class shows paid orders with no buttons.
 */
package com.wt.tutor.ui.actualize.activities;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.wt.tutor.R;
import com.wt.tutor.model.WPayOrder;
import com.wt.tutor.model.WPayOrderList;

import org.prilarex.mobile.ui.AVAdapterItem;
import org.prilarex.mobile.ui.AVVirtualActivity;
import org.prilarex.mobile.ui.adapter.VAdapter;
import org.prilarex.mobile.ui.delegate.IVAdapterDelegate;

/**
 * 已支付的订单
 */
public class WHavePayOrderActivity extends AVVirtualActivity implements IVAdapterDelegate {

	private ListView mListOrder;
	private TextView mTxtNoOrder;

	@Override
	protected void onLoadingView() {
		setContentView(R.layout.have_pay_order_list);
	}

	@Override
	protected void onLoadedView() {
		mListOrder = (ListView) findViewById(R.id.list_order);
		mTxtNoOrder = (TextView) findViewById(R.id.txt_no_order);
		// The adapter receives this page, which implements IVAdapterDelegate and supplies the row
		// count and the row items below.
		mListOrder.setAdapter(new VAdapter(this, mListOrder));
		((WMyOrderActivity) getParentActivity()).attachPage(this);
		// Both views are looked up before this first refresh because updateList uses both the list
		// and the empty-state text.
		updateList();
	}

	protected boolean isPaid() {
		return true;
	}

	protected WPayOrderList getOrderList() {
		return ((WMyOrderActivity) getParentActivity()).getOrderList(isPaid());
	}

	public void updateList() {
		((BaseAdapter) mListOrder.getAdapter()).notifyDataSetChanged();
		mTxtNoOrder.setVisibility(getOrderList().getCount() == 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	public AVAdapterItem createAdapterItem(View adapterView, int layoutResId, int itemType) {
		// The layout id and item type are ignored; each row is a new OrderItem.
		return new OrderItem();
	}

	@Override
	public int getAdapterItemCount(View adapterView) {
		return getOrderList().getCount();
	}

	/** 未支付的订单可以去支付或删除 **/
	protected void onBtnPayClick(WPayOrder order) {
	}

	protected void onBtnDeleteClick(WPayOrder order) {
	}

	private class OrderItem extends AVAdapterItem {
		private TextView mTxtName, mTxtMoney, mTxtTime, mTxtState;
		private Button mBtnPay, mBtnDelete;

		@Override
		public void onCreate() {
			setContentView(R.layout.order_item);
			mTxtName = (TextView) findViewById(R.id.txt_order_name);
			mTxtMoney = (TextView) findViewById(R.id.txt_order_money);
			mTxtTime = (TextView) findViewById(R.id.txt_order_time);
			mTxtState = (TextView) findViewById(R.id.txt_order_state);
			mBtnPay = (Button) findViewById(R.id.btn_pay);
			mBtnDelete = (Button) findViewById(R.id.btn_delete);
		}

		@Override
		public void update(int position) {
			// Reads the order at this position from the parent's list each time a row is bound.
			final WPayOrder order = getOrderList().get(position);
			mTxtName.setText(order.getRechargePackage().getName());
			mTxtMoney.setText(getString(R.string.txt_confirm_money) + order.getRechargePackage().getMoney());
			mTxtTime.setText(order.getTime());
			// Status 1 shows as paid, 2 as payment failed, and any other value, such as 0, as
			// pending.
			mTxtState.setText(order.getStatus() == 1 ? "已支付" : order.getStatus() == 2 ? "支付失败" : "待支付");
			// Both buttons are hidden on the paid page and shown on the unpaid one, following
			// isPaid.
			mBtnPay.setVisibility(isPaid() ? View.GONE : View.VISIBLE);
			mBtnDelete.setVisibility(isPaid() ? View.GONE : View.VISIBLE);
			// The listeners are set again on each bind, so a click acts on the order the row shows
			// now rather than one bound earlier.
			mBtnPay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBtnPayClick(order);
				}
			});
			mBtnDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBtnDeleteClick(order);
				}
			});
		}
	}
}
