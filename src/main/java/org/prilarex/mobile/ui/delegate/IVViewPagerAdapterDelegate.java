/*
 * Supplies the fixed page fragments of each bound VViewPager.
 */
package org.prilarex.mobile.ui.delegate;

import android.support.v4.app.Fragment;

import org.prilarex.mobile.ui.widget.VViewPager;

public interface IVViewPagerAdapterDelegate {
	Fragment[] createViewPagerFragments(VViewPager viewPager);
}
