/*
 * Supplies row items and row counts for each list bound on its host.
 */
package org.prilarex.mobile.ui.delegate;

import android.view.View;

import org.prilarex.mobile.ui.AVAdapterItem;

public interface IVAdapterDelegate {
	AVAdapterItem createAdapterItem(View adapterView, int viewType, int position);

	int getAdapterItemCount(View adapterView);
}
