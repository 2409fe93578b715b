/*
 * Builds a corner menu in code. init places the item buttons on a quarter circle of the given
 * radius around a centre button at the top left or bottom left. The items stay hidden until the
 * centre is tapped, and each tap on the centre fades all items in or out. The listener given to
 * setButtonsOnClickListener collapses the menu before handing on the click. That setter loops over
 * the buttons init creates, so it must come after init, and again after any later init.
 */
package com.wt.tutor.mobile;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

/**
 * 扇形展开菜单：点中心按钮展开/收起子按钮；子按钮 id 依次为 100、101、102…
 */
public class WComposerLayout extends RelativeLayout {

	public static final int LEFTTOP = 1;
	public static final int LEFTBOTTOM = 2;
	private static final int FIRST_ID = 100;

	private ImageButton mRlButton;
	private ImageButton[] mButtons;
	private boolean mExpanded;
	private int mDuration;

	public WComposerLayout(Context context) {
		super(context);
	}

	public WComposerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void init(int[] itemDrawables, int centerDrawable, int unused, int position, int radius, int duration) {
		removeAllViews();
		mDuration = duration;
		// Buttons are two thirds of the radius across, and the minimum height leaves room for the
		// farthest button. Example: radius 150 gives 100-pixel buttons and a minimum height of
		// 250.
		int size = radius * 2 / 3;
		// Any position other than LEFTBOTTOM anchors to the top.
		int vertical = position == LEFTBOTTOM ? ALIGN_PARENT_BOTTOM : ALIGN_PARENT_TOP;
		setMinimumHeight(radius + size);
		mButtons = new ImageButton[itemDrawables.length];
		for (int i = 0; i < itemDrawables.length; i++) {
			// Spreads the items evenly over 90 degrees. Example: three items sit at 0, 45 and 90
			// degrees. Math.max keeps a single item from dividing by zero and puts it at 0.
			double angle = Math.PI / 2 * i / Math.max(1, itemDrawables.length - 1);
			ImageButton button = new ImageButton(getContext());
			button.setId(FIRST_ID + i);
			button.setBackgroundResource(itemDrawables[i]);
			button.setVisibility(View.GONE);
			LayoutParams params = new LayoutParams(size, size);
			params.addRule(ALIGN_PARENT_LEFT);
			params.addRule(vertical);
			// The horizontal margin follows sin and the vertical margin follows cos. Example:
			// radius 150 at 45 degrees gives 106 for both.
			params.leftMargin = (int) (radius * Math.sin(angle));
			if (position == LEFTBOTTOM) {
				params.bottomMargin = (int) (radius * Math.cos(angle));
			} else {
				params.topMargin = (int) (radius * Math.cos(angle));
			}
			addView(button, params);
			mButtons[i] = button;
		}
		mRlButton = new ImageButton(getContext());
		mRlButton.setBackgroundResource(centerDrawable);
		LayoutParams params = new LayoutParams(size, size);
		params.addRule(ALIGN_PARENT_LEFT);
		params.addRule(vertical);
		// Added last, so it draws above the items that share its corner.
		addView(mRlButton, params);
		mRlButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setExpanded(!mExpanded);
			}
		});
	}

	private void setExpanded(boolean expanded) {
		mExpanded = expanded;
		for (ImageButton button : mButtons) {
			AlphaAnimation animation = expanded ? new AlphaAnimation(0, 1) : new AlphaAnimation(1, 0);
			animation.setDuration(mDuration);
			button.startAnimation(animation);
			button.setVisibility(expanded ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Wraps the listener so any item click first collapses the menu; the listener receives the
	 * tapped item, whose id tells which one it was.
	 */
	public void setButtonsOnClickListener(final OnClickListener listener) {
		for (ImageButton button : mButtons) {
			button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					setExpanded(false);
					listener.onClick(v);
				}
			});
		}
	}

	public View getRlButton() {
		return mRlButton;
	}
}
