/*
 * Drawing-board screen that adds a drawing view three screen widths tall to a linear layout and
 * sets up two WComposerLayout menus, one with red, blue and black pens and one with exit, clear
 * and camera. Every button tap goes to an abstract handler, so subclasses supply the behaviour.
 * The listener received as transitive data is handed to the drawing view.
 */
package com.wt.tutor.mobile;

import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.LinearLayout;

import org.prilarex.mobile.ui.AVTakePhotoActivity;
import org.prilarex.mobile.ui.util.VWidgetUtil;

public abstract class AWBroadActivity extends AVTakePhotoActivity {
	DrawBroadView mDrawBroadView;
	LinearLayout drawLayout;

	/**
	 * Taken from the transitive data in onLoadedView, which must implement IWBroadActivityListener
	 * for the cast to succeed.
	 */
	protected IWBroadActivityListener mListener;
	/**
	 * Static, so it holds the screen width from the most recent onLoadedView for every instance,
	 * and it stays 0 before that.
	 */
	protected static int thumbnailWidth = 0;
	/**
	 * Read from the default shared preferences under the dis_height string key, and 0 when nothing
	 * is stored.
	 */
	int disHeight;
	@Override
	protected int getLayoutId() {
		return R.layout.broad;
	}

	@Override
	protected void onLoadedView() {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		drawLayout = findLinearLayoutById(R.id.layout_drawing);
		disHeight = PreferenceManager.getDefaultSharedPreferences(this).getInt(getString(R.string.dis_height), 0);
		mListener = (IWBroadActivityListener) getTransitiveData();
		mDrawBroadView = new DrawBroadView(this, mListener, null);
		DisplayMetrics metric = new DisplayMetrics();
		// getMetrics fills metric with the display size in pixels, so a 720-pixel-wide screen
		// gives thumbnailWidth 720 and a board 2160 pixels high.
		getWindowManager().getDefaultDisplay().getMetrics(metric);  
		thumbnailWidth = metric.widthPixels;
		// Drawing area is three screen widths high
		mDrawBroadView.setLayoutParams(new LinearLayout.LayoutParams(
		LinearLayout.LayoutParams.FILL_PARENT, metric.widthPixels*3));
		mDrawBroadView.setBackgroundResource(R.drawable.cbg);
		drawLayout.addView(mDrawBroadView);
		
		mLayPaint = (WComposerLayout) findViewById(R.id.lay_paint);
		// The icons go in the order red, blue, black, and the listener below maps ids 100, 101 and
		// 102 to that same order.
		mLayPaint.init(new int[]{R.drawable.img_red,R.drawable.img_blue,R.drawable.img_black}, R.drawable.img_blue_big, 0, WComposerLayout.LEFTTOP, VWidgetUtil.dip2px(this, 67), 200);
		
		OnClickListener paintListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getId() == 100) {
					onBtnRedClick();
				} else if (v.getId() == 101) {
					onBtnBlueClick();
				} else if (v.getId() == 102) {
					onBtnBlackClick();
				}
			}
		};
		mLayPaint.setButtonsOnClickListener(paintListener);
		mLayPaintGetRight = VWidgetUtil.dip2px(this, 60);
		WComposerLayout layMenu = (WComposerLayout) findViewById(R.id.lay_menu);
		layMenu.init(new int[]{R.drawable.img_menu_exit,R.drawable.img_menu_clear,R.drawable.img_menu_camera}, R.drawable.img_menu_normal, 0, WComposerLayout.LEFTBOTTOM, VWidgetUtil.dip2px(this, 67), 200);
		
		OnClickListener menuListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ids 100, 101 and 102 follow the exit, clear, camera order given to init.
				if (v.getId() == 100) {
					onBtnExitClick();
				} else if (v.getId() == 101) {
					onBtnClearClick();
				} else if (v.getId() == 102) {
					onBtnCameraClick();
				}
			}
		};
		
		layMenu.setButtonsOnClickListener(menuListener);
		
		setViewOnClickListener(R.id.btn_next);
		setViewOnClickListener(R.id.btn_up);
	}

	@Override
	protected void onClick(View v, int id) {
		if (id == R.id.btn_up) {
			onBtnUpClick();
		}else if(id == R.id.btn_next){
			onBtnNextClick();
		}
	}
	
	protected abstract void onBtnRedClick();
	protected abstract void onBtnBlueClick();
	protected abstract void onBtnBlackClick();
	protected abstract void onBtnUpClick();
	protected abstract void onBtnNextClick();
	protected abstract void onBtnCameraClick();
	protected abstract void onBtnClearClick();
	protected abstract void onBtnExitClick();
	
	/**
	 * Sets the given drawable as the background of the paint menu's main button; mLayPaint is
	 * assigned in onLoadedView, so this only works after the view has loaded.
	 */
	public void updatePaintColor(int rid){
		mLayPaint.getRlButton().setBackgroundResource(rid);
	}
	
	private WComposerLayout mLayPaint;
	protected int mLayPaintGetRight;

}
