package org.prilarex.mobile.ui.delegate;

import org.prilarex.mobile.ui.widget.VViewPager;

public interface IVViewPagerChangeDelegate {
	/**
	 * oldIndex is -1 for the first page shown.
	 */
	void onPageChanged(VViewPager viewPager, int oldIndex, int newIndex);
}
