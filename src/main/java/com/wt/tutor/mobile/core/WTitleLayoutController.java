/*
 * Fills a screen's shared title bar. It sets the title text and shows or hides the back button,
 * optionally wiring the button to finish the screen. Views are looked up on a real Activity or on
 * a virtual activity, and any other screen type is left unchanged.
 */
package com.wt.tutor.mobile.core;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ed.peiducanvas.R;

import org.prilarex.mobile.ui.AVVirtualActivity;
import org.prilarex.mobile.ui.IVActivity;

public class WTitleLayoutController {

	public static void initTitle(IVActivity activity, String title) {
		initTitle(activity, title, false);
	}

	public static void initTitle(IVActivity activity, String title, boolean showBack) {
		initTitle(activity, title, showBack, true);
	}

	/**
	 * backFinish为false时返回键由界面自己处理
	 */
	public static void initTitle(final IVActivity activity, String title, boolean showBack, boolean backFinish) {
		TextView textTitle = (TextView) findView(activity, R.id.title_txt);
		if (textTitle != null) {
			textTitle.setText(title);
		}
		View back = findView(activity, R.id.layout_title_back);
		// Without a back view, only the title is set.
		if (back == null) {
			return;
		}
		// INVISIBLE rather than GONE keeps the button's space, so the title does not shift.
		back.setVisibility(showBack ? View.VISIBLE : View.INVISIBLE);
		if (showBack && backFinish) {
			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.finish();
				}
			});
		}
	}

	private static View findView(IVActivity activity, int id) {
		if (activity instanceof Activity) {
			return ((Activity) activity).findViewById(id);
		}
		if (activity instanceof AVVirtualActivity) {
			return ((AVVirtualActivity) activity).findViewById(id);
		}
		return null;
	}

}
