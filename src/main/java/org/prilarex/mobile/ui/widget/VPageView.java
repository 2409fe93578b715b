package org.prilarex.mobile.ui.widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import org.prilarex.mobile.ui.adapter.VPageViewAdapter;
import org.prilarex.mobile.ui.listener.VPageViewChangeListener;

/**
 * Shows one page fragment at a time (tabs); pages are kept once shown. It must be inflated by the
 * FragmentActivity that hosts the pages.
 */
public class VPageView extends FrameLayout {

	private VPageViewAdapter mAdapter;
	private VPageViewChangeListener mChangeListener;
	private boolean[] mAdded;
	private int mCurrentItem = -1;

	public VPageView(Context context) {
		super(context);
	}

	public VPageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Shows the first page.
	 */
	public void setAdapter(VPageViewAdapter adapter) {
		mAdapter = adapter;
		mAdded = new boolean[adapter.getCount()];
		mCurrentItem = -1;
		setCurrentItem(0);
	}

	/**
	 * The listener hears the page already shown at once, with -1 as the old page.
	 */
	public void setChangeListener(VPageViewChangeListener listener) {
		mChangeListener = listener;
		if (mCurrentItem != -1) {
			listener.onPageViewChanged(-1, mCurrentItem);
		}
	}

	public int getItemCount() {
		return mAdapter == null ? 0 : mAdapter.getCount();
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	public void setCurrentItem(int item) {
		if (item == mCurrentItem || item < 0 || item >= getItemCount()) {
			return;
		}
		if (getId() == NO_ID) {
			setId(generateViewId());
		}
		FragmentTransaction transaction = ((FragmentActivity) getContext())
				.getSupportFragmentManager().beginTransaction();
		if (mCurrentItem != -1) {
			transaction.hide(mAdapter.getFragment(mCurrentItem));
		}
		Fragment fragment = mAdapter.getFragment(item);
		if (mAdded[item]) {
			transaction.show(fragment);
		} else {
			transaction.add(getId(), fragment);
			mAdded[item] = true;
		}
		transaction.commitAllowingStateLoss();
		int old = mCurrentItem;
		mCurrentItem = item;
		if (mChangeListener != null) {
			mChangeListener.onPageViewChanged(old, item);
		}
	}

}
