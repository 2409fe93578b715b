/*
 * Receives clicks from bound views of a screen or dialog.
 */
package org.prilarex.mobile.ui.delegate;

import android.view.View;

public interface IVClickDelegate {
	void onClick(View v);
}
