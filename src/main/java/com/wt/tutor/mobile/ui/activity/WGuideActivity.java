/*
 * First-run guide whose ViewFlipper pages change on horizontal flings, with a start button that
 * records the guide as seen and opens the entry screen. Every touch on mLayoutGuide is fed to a
 * GestureDetector. Its onFling moves one page forward or back and sets mIsRunning, which mRunnable
 * clears clickDuration ms later, so any fling inside that window is ignored. mIndex tracks the
 * current page and stays between 0 and 2.
 */
package com.wt.tutor.mobile.ui.activity;

import android.annotation.TargetApi;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.ed.peiducanvas.R;
import com.ed.peiducanvas.wxapi.WXEntryActivity;
import com.wt.tutor.mobile.core.WGlobal;

import org.prilarex.mobile.ui.AVActivity;
import org.prilarex.mobile.ui.delegate.IVClickDelegate;
import org.prilarex.mobile.ui.utils.VLayoutTag;
import org.prilarex.mobile.ui.utils.VViewTag;

/**
 * 首次引导页
 */
@VLayoutTag(R.layout.guide)
public class WGuideActivity extends AVActivity implements IVClickDelegate {

	// 引导界面总布局
	@VViewTag(clickable = true, value = R.id.layout_guide)
	private LinearLayout mLayoutGuide;
	@VViewTag(R.id.btn_start)
	private Button mButtonStart;
	/**
	 * Current page; onFling only increments when it is not 2 and only decrements when it is not 0.
	 */
	private int mIndex = 0;
	/**
	 * True while a page change is settling; set in onFling and cleared by mRunnable or by a
	 * rejected fling.
	 */
	private boolean mIsRunning = false;
	private Handler mHandler;
	private Runnable mRunnable;
	private GestureDetector mGesture;
	private ViewFlipper mViewFlipper;
	Animation leftInAnimation;
	Animation leftOutAnimation;
	Animation rightInAnimation;
	Animation rightOutAnimation;
	
	/**
	 * Milliseconds after a page change before another fling is accepted.
	 */
	private int clickDuration = 300;

	@TargetApi(Build.VERSION_CODES.CUPCAKE)
	@Override
	protected void onLoadedView() {
		mViewFlipper = (ViewFlipper) this.findViewById(com.wt.tutor.mobile.R.id.view_flipper);
		
		leftInAnimation = AnimationUtils.loadAnimation(this, com.wt.tutor.mobile.R.anim.left_in);
		leftOutAnimation = AnimationUtils.loadAnimation(this, com.wt.tutor.mobile.R.anim.left_out);
		rightInAnimation = AnimationUtils.loadAnimation(this, com.wt.tutor.mobile.R.anim.right_in);
		rightOutAnimation = AnimationUtils.loadAnimation(this, com.wt.tutor.mobile.R.anim.right_out);
		
		mHandler = new Handler();
		mRunnable = new Runnable() {
			
			@Override
			public void run() {
				mIsRunning = false;
			}
		};
		mGesture = new GestureDetector(getContext(), new GestureDetector.OnGestureListener() {

			@Override
			public boolean onDown(MotionEvent e) {
				return false;
			}

			@Override
			public void onShowPress(MotionEvent e) {

			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				return false;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2,
					float distanceX, float distanceY) {
				return false;
			}

			@Override
			public void onLongPress(MotionEvent e) {

			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2,
					float velocityX, float velocityY) {

				if (!mIsRunning) {
					mIsRunning = true;
					// A leftward drag of more than 120 px moves forward unless on the last page,
					// e.g. from x=400 to x=200 gives 200 > 120.
					if (e1.getX() - e2.getX() > 120 && mIndex != 2) {
						mViewFlipper.setInAnimation(leftInAnimation);
						mViewFlipper.setOutAnimation(leftOutAnimation);
						mViewFlipper.showNext();
						mIndex++;
						mHandler.postDelayed(mRunnable, clickDuration);
						return true;
					} else if (e1.getX() - e2.getX() < -120 && mIndex != 0) {
						mViewFlipper.setInAnimation(rightInAnimation);
						mViewFlipper.setOutAnimation(rightOutAnimation);
						mViewFlipper.showPrevious();
						mIndex--;
						mHandler.postDelayed(mRunnable, clickDuration);
						return true;
					} else {
						// A short or blocked fling releases the flag at once so the next fling is
						// not ignored.
						mIsRunning = false;
					}
				}
				return false;
			}
		});
		mLayoutGuide.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The detector only observes; returning false leaves the touch unconsumed.
				mGesture.onTouchEvent(event);
				return false;
			}
		});
	}

	@Override
	public void onClick(View view) {
		if (view == mButtonStart) {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this); 
			Editor editor = prefs.edit();
			// commit writes synchronously, so the false is stored before the next screen starts.
			editor.putBoolean(getString(R.string.is_guide), false);
			editor.commit();
			// App types 0, 1 and 2 each open their own WXEntryActivity; any other type opens
			// nothing.
			if(WGlobal.getAppType() == 0){
				startActivity(createIntent(WXEntryActivity.class));
			}else if(WGlobal.getAppType() == 1){
				startActivity(createIntent(com.wt.tutor.wxapi.WXEntryActivity.class));
			}else if(WGlobal.getAppType() == 2){
				startActivity(createIntent(com.wt.peidu.wxapi.WXEntryActivity.class));
			}
			
		}
	}
}
