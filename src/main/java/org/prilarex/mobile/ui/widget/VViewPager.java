/*
 * Wraps ViewPager so that the stored change listener also hears the current page when it is set
 * and after each setCurrentItem call from code.
 */
package org.prilarex.mobile.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import org.prilarex.mobile.ui.listener.VOnViewPagerChangeListener;

/**
 * A ViewPager whose change listener also hears the page shown first and pages set in code.
 */
public class VViewPager extends ViewPager {

	private VOnViewPagerChangeListener mChangeListener;

	public VViewPager(Context context) {
		super(context);
	}

	public VViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnPageChangeListener(VOnViewPagerChangeListener listener) {
		mChangeListener = listener;
		super.setOnPageChangeListener(listener);
		notifyCurrentItem();
	}

	@Override
	public void setCurrentItem(int item) {
		super.setCurrentItem(item);
		// Runs after super, so getCurrentItem already reports the new page; it fires even when the
		// item did not change.
		notifyCurrentItem();
	}

	private void notifyCurrentItem() {
		// Nothing is reported before an adapter with at least one page is set.
		if (mChangeListener != null && getAdapter() != null && getAdapter().getCount() > 0) {
			mChangeListener.onPageSelected(getCurrentItem());
		}
	}

}
