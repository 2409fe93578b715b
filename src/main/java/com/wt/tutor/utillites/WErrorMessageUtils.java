/*
 * Shows a one-button, cancelable prompt dialog with the given message, replacing the message with
 * a fixed network-error text when the code equals ERROR_NETWORK.
 */
package com.wt.tutor.utillites;

import org.prilarex.mobile.ui.IVActivity;

public class WErrorMessageUtils {

	private static final int ERROR_NETWORK = -5004;

	public static void errorToCheckedNetwork(int code, String message, IVActivity activity) {
		if (code == ERROR_NETWORK) {
			message = "网络连接错误，请您检查网络";
		}
		WShowDialogUtils.showDialog(activity, new String[] { "提示", message });
	}

}
