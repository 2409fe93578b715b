/*
 * Passes index changes to the delegate, adding the page view it was built for.
 */
package org.prilarex.mobile.ui.listener;

import org.prilarex.mobile.ui.delegate.IVPageViewChangeDelegate;
import org.prilarex.mobile.ui.widget.VPageView;

public class VPageViewChangeListener {

	private final IVPageViewChangeDelegate mDelegate;
	private final VPageView mPageView;

	public VPageViewChangeListener(IVPageViewChangeDelegate delegate, VPageView pageView) {
		mDelegate = delegate;
		mPageView = pageView;
	}

	public void onPageViewChanged(int oldIndex, int newIndex) {
		mDelegate.onPageViewChanged(mPageView, oldIndex, newIndex);
	}

}
