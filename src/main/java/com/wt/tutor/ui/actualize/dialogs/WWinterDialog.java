/*
 * Dialog with two buttons: one closes it and sends the "1017" notification through the top
 * activity, and the other only closes it.
 */
package com.wt.tutor.ui.actualize.dialogs;

import android.content.Context;
import android.view.View;

import com.wt.tutor.R;

import org.prilarex.mobile.ui.AVDialog;
import org.prilarex.utils.base.VParamKey;

/**
 * 寒假签到活动提示：去签到（个人中心，"1017"）或关闭
 */
public class WWinterDialog extends AVDialog {

	public static final VParamKey<Context> KEY_ACTIVITY = new VParamKey<Context>(null);

	@Override
	protected int getLayoutId() {
		return R.layout.winter_dialog;
	}

	@Override
	protected void onLoadedView() {
		findViewById(R.id.btn_sign).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
				// The notification is sent from whichever activity is on top after the dialog is
				// closed.
				getTopActivity().notifyListener("1017", null);
			}
		});
		findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
			}
		});
	}
}
