/*
 * Supplies the password-change dialog with the listener passed in under KEY_LISTENER, read each
 * time getListener is called.
 */
package com.wt.tutor.ui.actualize.dialogs;

import com.wt.tutor.ui.display.dialogs.AWModifyPasswordDialog;

import org.prilarex.utils.base.VParamKey;

public class WModifyPasswordDialog extends AWModifyPasswordDialog {

	public static final VParamKey<AWModifyPasswordDialog.IModifyPasswordListener> KEY_LISTENER = new VParamKey<AWModifyPasswordDialog.IModifyPasswordListener>(null);

	@Override
	protected IModifyPasswordListener getListener() {
		return getTransmitData(KEY_LISTENER);
	}
}
