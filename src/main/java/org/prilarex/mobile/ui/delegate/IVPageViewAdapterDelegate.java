/*
 * Supplies the fixed page fragments of each bound VPageView.
 */
package org.prilarex.mobile.ui.delegate;

import android.support.v4.app.Fragment;

import org.prilarex.mobile.ui.widget.VPageView;

public interface IVPageViewAdapterDelegate {
	Fragment[] createPageViewFragments(VPageView pageView);
}
