/*
 * Converts between pixels, dip and sp, and reports screen size. Each display metric is read from a
 * Context once and cached in a static field, where -1 means not yet read. Later calls return the
 * cached value whatever Context they pass. getScreen bundles these cached values into one VScreen,
 * which is also built only once.
 */
package org.prilarex.mobile.ui.util;

import android.content.Context;
import android.graphics.Point;
import android.view.View;

public class VWidgetUtil {

	private static float DENSITY = -1;
	private static float SCALED_DENSITY = -1;
	private static int WIDTH = -1;
	private static int HEIGHT = -1;
	private static int WIDTH_DIP = -1;
	private static int HEIGHT_DIP = -1;

	private static VScreen SCREEN = null;

	public static VScreen getScreen(Context context) {
		if (SCREEN == null) {
			SCREEN = new VScreen(getDensity(context),
					getScaledDensity(context), getWidth(context),
					getHeight(context), getWidthDip(context),
					getHeightDip(context));
		}
		return SCREEN;
	}

	public static float getDensity(Context context) {
		if (DENSITY == -1) {
			DENSITY = context.getResources().getDisplayMetrics().density;
		}

		return DENSITY;
	}

	public static float getScaledDensity(Context context) {
		if (SCALED_DENSITY == -1) {
			SCALED_DENSITY = context.getResources().getDisplayMetrics().scaledDensity;
		}

		return SCALED_DENSITY;
	}

	public static int getWidth(Context context) {
		if (WIDTH == -1) {
			WIDTH = context.getResources().getDisplayMetrics().widthPixels;
		}

		return WIDTH;
	}

	public static int getWidthDip(Context context) {
		if (WIDTH_DIP == -1) {
			// Rounded through px2dip. For example, 1080 px at density 3.0 gives 1080 / 3 + 0.5 =
			// 360.5, truncated to 360.
			WIDTH_DIP = px2dip(context, context.getResources()
					.getDisplayMetrics().widthPixels);
		}

		return WIDTH_DIP;
	}

	public static int getHeight(Context context) {
		if (HEIGHT == -1) {
			HEIGHT = context.getResources().getDisplayMetrics().heightPixels;

		}

		return HEIGHT;
	}

	public static int getHeightDip(Context context) {
		if (HEIGHT_DIP == -1) {
			HEIGHT_DIP = px2dip(context, context.getResources()
					.getDisplayMetrics().heightPixels);
		}

		return HEIGHT_DIP;
	}

	/**
	 * Adding 0.5 and then truncating rounds half up for positive values. For example, 10.3 dip at
	 * density 2.0 gives 20.6 + 0.5 = 21.1, so 21 px. Negative inputs truncate toward zero, so -3
	 * dip gives -5.5 and then -5.
	 */
	public static int dip2px(Context context, float dipValue) {
		float scale = getDensity(context);
		return (int) (dipValue * scale + 0.5f);
	}

	public static int px2dip(Context context, float px) {
		float scale = getDensity(context);
		return (int) (px / scale + 0.5f);
	}

	/**
	 * Uses scaledDensity, which also includes the user's font scale, with the same add-0.5
	 * rounding.
	 */
	public static int px2sp(Context context, float pxValue) {
		float scale = getScaledDensity(context);
		return (int) (pxValue / scale + 0.5f);
	}

	public static int sp2px(Context context, float spValue) {
		float scale = getScaledDensity(context);
		return (int) (spValue * scale + 0.5f);
	}

	public static Point dip2pxPoint(Context context, float dipX, float dipY) {
		return new Point(dip2px(context, dipX), dip2px(context, dipY));
	}

	/**
	 * Arguments are in dip. Each side is converted to pixels separately before setPadding.
	 */
	public static void setViewPadding(View view, float left, float top,
			float right, float bottom) {
		Context context = view.getContext();
		view.setPadding(dip2px(context, left), dip2px(context, top),
				dip2px(context, right), dip2px(context, bottom));
	}

}
