/*
 * Adapts ViewPager page-change callbacks to IVViewPagerChangeDelegate, using only
 * onPageSelected(). It remembers the last selected position, so each report carries both the old
 * and the new page.
 */
package org.prilarex.mobile.ui.listener;

import android.support.v4.view.ViewPager;

import org.prilarex.mobile.ui.delegate.IVViewPagerChangeDelegate;
import org.prilarex.mobile.ui.widget.VViewPager;

/**
 * Tells the delegate each new page once, with the page before it (-1 for the first).
 */
public class VOnViewPagerChangeListener implements ViewPager.OnPageChangeListener {

	private final IVViewPagerChangeDelegate mDelegate;
	private final VViewPager mViewPager;
	/**
	 * Stays -1 until the first selection.
	 */
	private int mCurrent = -1;

	public VOnViewPagerChangeListener(IVViewPagerChangeDelegate delegate, VViewPager viewPager) {
		mDelegate = delegate;
		mViewPager = viewPager;
	}

	@Override
	public void onPageSelected(int position) {
		// Repeats are skipped. For example, selecting 0 reports (-1, 0), then 2 reports (0, 2),
		// and selecting 2 again reports nothing.
		if (position != mCurrent) {
			int old = mCurrent;
			mCurrent = position;
			mDelegate.onPageChanged(mViewPager, old, position);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

}
