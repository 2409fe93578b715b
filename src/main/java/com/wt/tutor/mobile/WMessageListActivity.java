/*
 * Shows the single system message cached in WGlobal. The date and content getters return an empty
 * string when no message is cached.
 */
package com.wt.tutor.mobile;

import org.prilarex.mobile.ui.IVActivity;
import org.prilarex.utils.EVTimeUnit;
import org.prilarex.utils.VTimeUtil;

public class WMessageListActivity extends AWMessageListActivity{
	/**
	 * The message time is formatted with VTimeUtil using year, month and day units.
	 */
	private static final EVTimeUnit[] TIME_UNITS = new EVTimeUnit[] {
		EVTimeUnit.YEAR,
		EVTimeUnit.MONTH,
		EVTimeUnit.DAY
	};

	@Override
	protected void onItemClick() {
		// The dialog is shown through the parent activity cast to IVActivity, so this screen must
		// be hosted in a parent that implements it.
		WMsgNotifierOneDialog dialog = new WMsgNotifierOneDialog();
		((IVActivity)this.getParent()).showDialog(dialog);
		dialog.update("系统消息", this.getContent());
	}

	@Override
	protected String getDate() {
		return WGlobal.hasSystemMessage() ? VTimeUtil.getTimeText(WGlobal.getSystemMessage().getTime(), TIME_UNITS) : "";
	}

	@Override
	protected String getContent() {
		return WGlobal.hasSystemMessage() ? WGlobal.getSystemMessage().getContent() : "";
	}
	
	@Override
	protected boolean hasSystemMessage() {
		return WGlobal.hasSystemMessage();
	}

}
