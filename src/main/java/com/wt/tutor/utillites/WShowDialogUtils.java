/*
 * Dialog helpers that all end in show. show sets cancelability, packs the texts and any given
 * button labels into VParams, and asks the activity to show a WBaseDialog.
 */
package com.wt.tutor.utillites;

import com.wt.tutor.ui.actualize.dialogs.WBaseDialog;

import org.prilarex.mobile.ui.IVActivity;
import org.prilarex.utils.base.VParams;

/**
 * texts为{标题, 内容}，buttons为{取消, 确定}
 */
public class WShowDialogUtils {

	public static void showDialog(IVActivity activity, String[] texts) {
		// Gives a one-button dialog with no close listener that can be cancelled.
		showDialog(activity, texts, true, null);
	}

	public static void showDialog(IVActivity activity, String[] texts, boolean singleButton, WBaseDialog.IOnCloseListener listener) {
		show(activity, new WBaseDialog(listener, singleButton), texts, null, true);
	}

	public static void showDialog(IVActivity activity, String[] texts, String[] buttons, WBaseDialog.IOnCloseListener listener) {
		showDialog(activity, texts, buttons, listener, true);
	}

	public static void showDialog(IVActivity activity, String[] texts, String[] buttons, WBaseDialog.IOnCloseListener listener, boolean cancelable) {
		// Any overload that takes button labels builds a two-button dialog; the four-argument form
		// is cancelable.
		show(activity, new WBaseDialog(listener, false), texts, buttons, cancelable);
	}

	private static void show(IVActivity activity, WBaseDialog dialog, String[] texts, String[] buttons, boolean cancelable) {
		dialog.setCancelable(cancelable);
		VParams params = new VParams().set(WBaseDialog.KEY_TEXTS, texts);
		if (buttons != null) {
			params.set(WBaseDialog.KEY_BUTTONS, buttons);
		}
		activity.showDialog(dialog, params);
	}

}
