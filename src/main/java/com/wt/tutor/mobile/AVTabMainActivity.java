/*
 * Base screen with four bottom tab buttons over one frame layout. Subclasses supply the activity
 * class for each tab position and decide what tabs three and four do. Tabs one and two reset every
 * icon, highlight their own and swap the frame's content to a view that is built once and reused.
 * The first tab is shown and highlighted when the view loads.
 */
package com.wt.tutor.mobile;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import org.prilarex.mobile.ui.AVActivity;

public abstract class AVTabMainActivity extends AVActivity {
	
	/**
	 * Gets the 0-based position passed to addView and returns the class whose virtual activity
	 * fills the frame for that tab.
	 */
	protected abstract Class<? extends Activity> getMainActivityClass(int position);
	/**
	 * Receives 3 or 4, the 1-based numbers pressedBack uses, from the third and fourth buttons;
	 * the base class changes no icon or view for these taps.
	 */
	protected abstract void onCheckUser(int position);
	
	private ImageButton[] mBtnBottoms;
	/**
	 * One cached view per position, filled on first use, so valid positions are 0 to 3.
	 */
	private View[] mViews;
	private FrameLayout mLayMain;

	@Override
	protected int getLayoutId() {
		return R.layout.tabmain;
	}

	@Override
	protected void onLoadedView() {
		mBtnBottoms = new ImageButton[4];
		mBtnBottoms[0] = findImageButtonById(R.id.btn_bottom_1); 
		mBtnBottoms[1] = findImageButtonById(R.id.btn_bottom_2); 
		mBtnBottoms[2] = findImageButtonById(R.id.btn_bottom_3); 
		mBtnBottoms[3] = findImageButtonById(R.id.btn_bottom_4);
		
		mViews = new View[4];
		mLayMain = findFrameLayoutById(R.id.act_view);
		
		addView(0);
		ImageView iv = findImageViewById(R.id.btn_bottom_1);
		iv.setImageResource(R.drawable.img_question_pressed);
		
		setViewOnClickListener(R.id.btn_bottom_1);
		setViewOnClickListener(R.id.btn_bottom_2);
		setViewOnClickListener(R.id.btn_bottom_3);
		setViewOnClickListener(R.id.btn_bottom_4);
	}

	@Override
	protected void onClick(View v, int id) {
		if(id == R.id.btn_bottom_1){
			// The icon number is 1-based while the view position is 0-based: button 1 highlights
			// icon 1 and shows position 0.
			normalBack();
			pressedBack(1);
			move(0);
		}else if(id == R.id.btn_bottom_2){
			normalBack();
			pressedBack(2);
			move(1);
		}else if(id == R.id.btn_bottom_3){
			onCheckUser(3);
		}else if(id == R.id.btn_bottom_4){
			onCheckUser(4);
		}
	}
	
	// Creates the tab's virtual activity on first use and shows it in the main layout
	private void addView(int position){
		if(mViews[position] == null){
			mViews[position] = startVirtualActivity(getMainActivityClass(position));
		}
		
		// Detaching the current tab keeps one view in the frame, and it also means a cached view
		// has no parent when it is re-added.
		mLayMain.removeAllViews();
		mLayMain.addView(mViews[position]);
	}
	
	protected void move(int selector){
		addView(selector);
	}
	
	protected void normalBack(){
		findImageButtonById(R.id.btn_bottom_1).setImageResource(R.drawable.img_question_normal);
		findImageButtonById(R.id.btn_bottom_2).setImageResource(R.drawable.img_message_normal);
		findImageButtonById(R.id.btn_bottom_3).setImageResource(R.drawable.img_personal_normal);
		findImageButtonById(R.id.btn_bottom_4).setImageResource(R.drawable.img_setting_normal);
	}
	
	/**
	 * Takes 1 to 4; any other value leaves every icon unchanged.
	 */
	protected void pressedBack(int pressed) {
		switch (pressed) {
		case 1:
			findImageButtonById(R.id.btn_bottom_1).setImageResource(R.drawable.img_question_pressed);
			break;
		case 2:
			findImageButtonById(R.id.btn_bottom_2).setImageResource(R.drawable.img_message_pressed);
			break;
		case 3:
			findImageButtonById(R.id.btn_bottom_3).setImageResource(R.drawable.img_personal_pressed);
			break;
		case 4:
			findImageButtonById(R.id.btn_bottom_4).setImageResource(R.drawable.img_setting_pressed);
			break;
		}
	}

}
