/*
 * Shows the inform dialog and the login dialog with a fixed title. Title and message are passed as
 * a two-element string array under each dialog's key.
 */
package com.wt.tutor.mobile.core;

import com.wt.tutor.mobile.ui.dialog.WInformDialog;
import com.wt.tutor.mobile.ui.dialog.WLoginDialog;

import org.prilarex.mobile.ui.AVActivity;
import org.prilarex.mobile.ui.IVActivity;
import org.prilarex.utils.base.VParams;

public class WShowInfoDialogUtil {

	private static final String TITLE = "提示";

	public static void showDialog(IVActivity activity, String message) {
		showDialog(activity, message, false);
	}

	/**
	 * The exitRoom flag is passed straight to the inform dialog's constructor.
	 */
	public static void showDialog(IVActivity activity, String message, boolean exitRoom) {
		activity.showDialog(new WInformDialog(exitRoom), new VParams().set(WInformDialog.KEY_INFORM, new String[] { TITLE, message }));
	}

	public static void showLoginDialog(AVActivity activity, String message) {
		activity.showDialog(new WLoginDialog(activity), new VParams().set(WLoginDialog.KEY_INFORM, new String[] { TITLE, message }));
	}

}
