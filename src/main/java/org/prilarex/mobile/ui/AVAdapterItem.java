package org.prilarex.mobile.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.prilarex.mobile.ui.delegate.IVItemClickDelegate;

/**
 * A list row made by an IVAdapterDelegate. The view is built once, from onCreate() or
 * @VLayoutTag; update(position) runs each time the row shows a position. An item that is an
 * IVItemClickDelegate gets clicks on the row and on its clickable bound views.
 */
public abstract class AVAdapterItem {

	private Context mContext;
	private ViewGroup mParent;
	private View mView;
	private int mPosition;

	/**
	 * Called once by the adapter, before the first update.
	 */
	public void createView(ViewGroup parent) {
		mContext = parent.getContext();
		mParent = parent;
		onCreate();
		int layoutId = VViewBinder.getLayoutId(this);
		if (mView == null && layoutId != 0) {
			setContentView(layoutId);
		}
		View.OnClickListener listener = null;
		if (this instanceof IVItemClickDelegate) {
			final IVItemClickDelegate delegate = (IVItemClickDelegate) this;
			listener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					delegate.onItemClick(mPosition, v);
				}
			};
			mView.setOnClickListener(listener);
		}
		VViewBinder.bind(this, mView, listener);
		onLoadedView();
	}

	public void setPosition(int position) {
		mPosition = position;
	}

	/**
	 * Builds the view by hand; setContentView may be called here.
	 */
	public void onCreate() {
	}

	protected void onLoadedView() {
	}

	public void update(int position) {
	}

	public void setContentView(int layoutId) {
		mView = LayoutInflater.from(mContext).inflate(layoutId, mParent, false);
	}

	public View findViewById(int id) {
		return mView.findViewById(id);
	}

	public View getView() {
		return mView;
	}

	public Context getContext() {
		return mContext;
	}

}
