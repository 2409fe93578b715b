/*
 * FragmentPagerAdapter serving a fixed fragment array that the delegate creates when the adapter
 * is constructed.
 */
package org.prilarex.mobile.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;

import org.prilarex.mobile.ui.delegate.IVViewPagerAdapterDelegate;
import org.prilarex.mobile.ui.widget.VViewPager;

/**
 * The pages of a VViewPager, asked from the delegate once.
 */
public class VViewPagerAdapter extends FragmentPagerAdapter {

	private final Fragment[] mFragments;

	public VViewPagerAdapter(IVViewPagerAdapterDelegate delegate, VViewPager viewPager) {
		// The pager's context must be a FragmentActivity, or the cast throws ClassCastException.
		// Its support fragment manager hosts the pages.
		super(((FragmentActivity) viewPager.getContext()).getSupportFragmentManager());
		mFragments = delegate.createViewPagerFragments(viewPager);
	}

	@Override
	public Fragment getItem(int position) {
		return mFragments[position];
	}

	@Override
	public int getCount() {
		return mFragments.length;
	}

}
