/*
 * List adapter that asks an IVAdapterDelegate for the row count and row items of one list. A new
 * item gets its view built once and stored in the view's tag. Recycled views reuse that item, and
 * every call sets the position and runs update().
 */
package org.prilarex.mobile.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import org.prilarex.mobile.ui.AVAdapterItem;
import org.prilarex.mobile.ui.delegate.IVAdapterDelegate;

/**
 * Serves the delegate's items for one list; adapterView tells the delegate which list asks.
 */
public class VAdapter extends BaseAdapter {

	private final IVAdapterDelegate mDelegate;
	private final View mAdapterView;

	public VAdapter(IVAdapterDelegate delegate, View adapterView) {
		mDelegate = delegate;
		mAdapterView = adapterView;
	}

	@Override
	public int getCount() {
		// The count is asked again on each call, so the delegate's current number is used after
		// notifyDataSetChanged().
		return mDelegate.getAdapterItemCount(mAdapterView);
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AVAdapterItem item = convertView == null ? null : (AVAdapterItem) convertView.getTag();
		if (item == null) {
			// Only new items run createView(). A recycled item keeps its bound views and click
			// listeners.
			item = mDelegate.createAdapterItem(mAdapterView, getItemViewType(position), position);
			item.createView(parent);
			item.getView().setTag(item);
		}
		// Set before update(), so item clicks report the row now shown.
		item.setPosition(position);
		item.update(position);
		return item.getView();
	}

}
