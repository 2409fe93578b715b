package org.prilarex.mobile.ui.delegate;

import org.prilarex.mobile.ui.widget.VPageView;

public interface IVPageViewChangeDelegate {
	/**
	 * oldIndex is -1 for the first page shown.
	 */
	void onPageViewChanged(VPageView pageView, int oldIndex, int newIndex);
}
