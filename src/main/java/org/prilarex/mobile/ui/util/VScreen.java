/*
 * Immutable snapshot of display metrics: pixel and dip sizes plus the two density factors, all
 * fixed at construction. VWidgetUtil.getScreen builds one from its cached values.
 */
package org.prilarex.mobile.ui.util;

public class VScreen {

	// 屏幕逻辑密度
	private final float mDensity;
	// 屏幕显示密度
	private final float mScaledDensity;

	private final int mWidth;
	private final int mHeight;

	/**
	 * Pixel sizes divided by density and rounded by VWidgetUtil.px2dip.
	 */
	private final int mWidthDip;
	private final int mHeightDip;

	public VScreen(float density, float scaledDensity, int width, int height,
			int widthDip, int heightDip) {
		super();
		mDensity = density;
		mScaledDensity = scaledDensity;
		mWidth = width;
		mHeight = height;
		mWidthDip = widthDip;
		mHeightDip = heightDip;
	}

	public int getWidth() {
		return mWidth;
	}

	public int getWidthDip() {
		return mWidthDip;
	}

	public int getHeight() {
		return mHeight;
	}

	public int getHeightDip() {
		return mHeightDip;
	}

	public float getDensity() {
		return mDensity;
	}

	public float getScaledDensity() {
		return mScaledDensity;
	}
}
