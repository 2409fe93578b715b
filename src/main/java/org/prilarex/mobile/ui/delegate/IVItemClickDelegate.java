/*
 * Implemented by a list item to receive clicks with its position.
 */
package org.prilarex.mobile.ui.delegate;

import android.view.View;

public interface IVItemClickDelegate {
	void onItemClick(int position, View view);
}
