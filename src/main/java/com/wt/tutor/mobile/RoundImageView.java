/*
 * Draws the image clipped to a rounded rectangle covering the whole view, rebuilding the path on
 * each draw.
 */
package com.wt.tutor.mobile;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角头像
 */
public class RoundImageView extends ImageView {

	private final Path mPath = new Path();

	public RoundImageView(Context context) {
		super(context);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The corner radius is one eighth of the shorter side. Example: a 96 by 64 view gets
		// radius 8.
		float radius = Math.min(getWidth(), getHeight()) / 8f;
		mPath.reset();
		mPath.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(mPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
