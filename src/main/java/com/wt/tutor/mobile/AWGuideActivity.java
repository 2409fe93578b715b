/*
 * Base for a swipeable guide. Touches on the full-screen layout feed a GestureDetector, and
 * onFling moves a ViewFlipper of pages forward or back with matching slide animations. mIndex
 * tracks the page and is kept within 0..3. mIsRunning blocks further flings until a delayed
 * Runnable clears it, so swipes made during a transition are dropped. The ok button is handed to
 * the onBtnOkClick hook.
 */
package com.wt.tutor.mobile;

import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

public abstract class AWGuideActivity extends UmengActivity {
	
	private ViewFlipper mViewFlipper;
	private GestureDetector mGesture;
	private LinearLayout mLin;
	/**
	 * Current page index. The fling code stops at 3 going forward and at 0 going back, so it
	 * assumes the flipper holds four pages.
	 */
	private int mIndex = 0;
	/**
	 * Set when a fling is accepted and cleared by mRunnable, which works as a lockout between page
	 * changes.
	 */
	private boolean mIsRunning = false;
	private Handler mHandler;
	private Runnable mRunnable;
	/**
	 * Lockout time in milliseconds after a page change before another fling is accepted.
	 */
	private int clickDuration = 500;
	Animation leftInAnimation;
	Animation leftOutAnimation;
	Animation rightInAnimation;
	Animation rightOutAnimation;
	
	protected abstract void onBtnOkClick();
	
	@Override
	protected void onLoadedView() {
		mViewFlipper = (ViewFlipper) findViewById(R.id.view_flipper);
		leftInAnimation = AnimationUtils.loadAnimation(this, R.anim.left_in);
		leftOutAnimation = AnimationUtils.loadAnimation(this, R.anim.left_out);
		rightInAnimation = AnimationUtils.loadAnimation(this, R.anim.right_in);
		rightOutAnimation = AnimationUtils.loadAnimation(this, R.anim.right_out);
		mHandler = new Handler();
		mRunnable = new Runnable()
		{
			@Override
			public void run()
			{
				mIsRunning = false;
			}

		};
		mGesture = new GestureDetector(getContext(), new GestureDetector.OnGestureListener() {

			@Override
			public boolean onDown(MotionEvent event) {
				return false;
			}

			@Override
			public void onShowPress(MotionEvent event) {
				
			}

			@Override
			public boolean onSingleTapUp(MotionEvent event) {
				System.out.println("up");
				return false;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2,
					float distanceX, float distanceY) {
				return false;
			}

			@Override
			public void onLongPress(MotionEvent event) {
				
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2,
					float velocityX, float velocityY) {
				if(!mIsRunning){
					mIsRunning = true;
					// Example: a drag from x=400 to x=250 gives 150 > 120, so the next page slides
					// in. At mIndex 3 the same drag does nothing.
					if(e1.getX()-e2.getX()>120 && mIndex!=3){
						
						mViewFlipper.setInAnimation(leftInAnimation);
						mViewFlipper.setOutAnimation(leftOutAnimation);
						mViewFlipper.showNext();
						mIndex++;
						mHandler.postDelayed(mRunnable, clickDuration);
						return true;
					}else if(e1.getX()-e2.getX()<-120 && mIndex!=0){
						
						mViewFlipper.setInAnimation(rightInAnimation);
						mViewFlipper.setOutAnimation(rightOutAnimation);
						mViewFlipper.showPrevious();
						mIndex--;
						mHandler.postDelayed(mRunnable, clickDuration);
						return true;
					}else{
						// The swipe was too short or the guide is at an end. No Runnable was
						// posted, so the lock is released here at once.
						mIsRunning = false;
					}
				}
				return false;
			}
		});

		mLin = findLinearLayoutById(R.id.lay_full);
		mLin.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				mGesture.onTouchEvent(event);
				// Returning false leaves the event unconsumed, so the layout's own touch handling
				// still runs.
				return false;
			}
		});
		
		setViewOnClickListener(R.id.btn_ok);
	}
	
	@Override
	protected void onClick(View view, int id){
		// Base handling runs before the ok button is forwarded.
		super.onClick(view, id);
		if(id==R.id.btn_ok){
			onBtnOkClick();
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.guide_all;
	}
	
}
