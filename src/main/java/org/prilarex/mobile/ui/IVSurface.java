package org.prilarex.mobile.ui;

import android.content.Context;

import org.prilarex.utils.base.VParams;

/**
 * What task listeners and dialogs need from a screen.
 */
public interface IVSurface {
	Context getContext();

	void showToast(String text);

	void showDialog(IVDialog dialog);

	void showDialog(IVDialog dialog, VParams params);

	void closeDialog(IVDialog dialog);
}
