/*
 * Holds the fragments a delegate creates for one VPageView. They are fixed when the adapter is
 * constructed.
 */
package org.prilarex.mobile.ui.adapter;

import android.support.v4.app.Fragment;

import org.prilarex.mobile.ui.delegate.IVPageViewAdapterDelegate;
import org.prilarex.mobile.ui.widget.VPageView;

/**
 * The pages of a VPageView, asked from the delegate once.
 */
public class VPageViewAdapter {

	private final Fragment[] mFragments;

	public VPageViewAdapter(IVPageViewAdapterDelegate delegate, VPageView pageView) {
		mFragments = delegate.createPageViewFragments(pageView);
	}

	public int getCount() {
		return mFragments.length;
	}

	public Fragment getFragment(int position) {
		// Throws ArrayIndexOutOfBoundsException for a position outside 0 to getCount()-1.
		return mFragments[position];
	}

}
