/*
 * Base for list adapters whose subclasses build the row items and fill them. getView() reuses the
 * item stored in a recycled view's tag; otherwise it creates, wires and tags a new item. It then
 * sets the position and calls updateItemContent().
 */
package org.prilarex.mobile.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Rows are AVListAdapterItems kept in their views' tags; clicks go to the context when it is an
 * IVOnListItemClickListener.
 */
public abstract class AVListAdapter extends BaseAdapter {

	private final Context mContext;

	public AVListAdapter(Context context) {
		mContext = context;
	}

	protected abstract AVListAdapterItem createItem(int position, int type);

	protected abstract void updateItemContent(int position, int type, AVListAdapterItem item);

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
		int type = getItemViewType(position);
		// A recycled view with no item in its tag is treated as a new row.
		AVListAdapterItem item = convertView == null ? null : (AVListAdapterItem) convertView.getTag();
		if (item == null) {
			item = createItem(position, type);
			item.setContext(mContext);
			item.setAdapter(this);
			if (mContext instanceof IVOnListItemClickListener) {
				item.setItemClickListener((IVOnListItemClickListener) mContext);
			}
			item.getView().setTag(item);
		}
		// The position is set on every call, because a reused item may now show a different row.
		item.setPosition(position);
		updateItemContent(position, type, item);
		return item.getView();
	}

}
