/*
 * Abstract entry screen that shows four pages in a pager, each selected by a tab button, beside a
 * left slide-out menu that moves by changing layout margins. onLoadedView finds the views and
 * wires the pager to this class as page supplier and change listener. It then calls initView
 * (touch wiring, menu hidden off-screen), the click listeners and the notification listeners, in
 * that order. Touches feed a GestureDetector: onDown records where the menu starts, onScroll drags
 * both layouts within range, and onRelease or a tap animates the menu open or shut through
 * SlideMenu. Subclasses supply the actions for the four menu rows.
 */
package com.wt.tutor.ui.display.activities;

import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wt.tutor.R;
import com.wt.tutor.core.WBaseActivity;
import com.wt.tutor.mobile.LayoutRelative;
import com.wt.tutor.ui.actualize.activities.WMyTeacherListActivity;
import com.wt.tutor.ui.actualize.activities.WPersonalActivity;
import com.wt.tutor.ui.actualize.activities.WQuestionNoteListActivity;
import com.wt.tutor.ui.actualize.activities.WTeacherRoomListActivity;

import org.prilarex.mobile.ui.adapter.VPageViewAdapter;
import org.prilarex.mobile.ui.delegate.IVPageViewAdapterDelegate;
import org.prilarex.mobile.ui.delegate.IVPageViewChangeDelegate;
import org.prilarex.mobile.ui.listener.VPageViewChangeListener;
import org.prilarex.mobile.ui.utils.VKeyboardUtil;
import org.prilarex.mobile.ui.widget.VPageView;
import org.prilarex.utils.notification.IVNotificationListener;

@SuppressWarnings("deprecation")
public abstract class AWBaseEntryActivity extends WBaseActivity implements IVPageViewAdapterDelegate, IVPageViewChangeDelegate, GestureDetector.OnGestureListener, View.OnTouchListener {
	private static String TAG = "AWBaseEntryActivity";
	protected VPageView			mPagerMain;
	private Button 				mBtnIssue, mBtnNote, mBtnPersonal, mBtnTeacher;
	/**
	 * Built while the button fields are still null, so it holds four nulls until onLoadedView
	 * fills slots 0 to 3; index i must stay the same as pager page i, which the click handlers,
	 * onPageViewChanged and the notification listeners depend on.
	 */
	private Button[] 			mButtons = {mBtnIssue, mBtnNote, mBtnTeacher, mBtnPersonal};
	private RelativeLayout 		mLayTitle, mLayShare, mLayHelp, mLayAbout, mLayUpdate;
	private TextView 			mTxtTitle;
	private View 				mViewBg;
	private RelativeLayout mainLayout, leftLayout;
	private LayoutRelative layoutSlideMenu;
	private ImageButton ivMore;
	/**
	 * Set by onScroll and cleared by onDown; onTouch runs onRelease on ACTION_UP only when a drag
	 * happened since the last down.
	 */
	private boolean bIsScrolling = false;
	/**
	 * Set in onDown from the main layout's left margin at touch-down: 1 if positive, -1 if
	 * negative, 0 if exactly 0.
	 */
	private int iLimited = 0;
	/**
	 * Last horizontal drag step in pixels after clamping; positive means the finger moved left.
	 */
	private int mScroll = 0;
	private GestureDetector mGestureDetector;
	/**
	 * Last view that received a touch; onSingleTapUp uses it to decide whether the tap toggles the
	 * menu.
	 */
	private View mClickedView = null;
	/**
	 * Pixels per SlideMenu step; a positive value opens the menu and a negative value closes it.
	 */
	private static final int SPEED = 30;

	@Override
	protected void onLoadingView() {
		setContentView(R.layout.tabmain);
	}

	@SuppressWarnings("static-access")
	@Override
	protected void onLoadedView() {
		mPagerMain = (VPageView)this.findViewById(R.id.pager_main);
		mBtnIssue = (Button)this.findViewById(R.id.btn_issue);
		mBtnNote = (Button)this.findViewById(R.id.btn_note);
		mBtnTeacher = (Button)this.findViewById(R.id.btn_teacher);
		mBtnPersonal = (Button)this.findViewById(R.id.btn_personal);
		mButtons[0] = mBtnIssue;
		mButtons[1] = mBtnNote;
		mButtons[2] = mBtnTeacher;
		mButtons[3] = mBtnPersonal;
		mLayTitle = (RelativeLayout)this.findViewById(R.id.lay_title);
		mTxtTitle = (TextView)this.findViewById(R.id.txt_title);
		mViewBg = this.findViewById(R.id.view_bg);
		mLayShare = (RelativeLayout)this.findViewById(R.id.lay_share);
		mLayHelp = (RelativeLayout)this.findViewById(R.id.lay_help);
		mLayAbout = (RelativeLayout)this.findViewById(R.id.lay_about);
		mLayUpdate = (RelativeLayout)this.findViewById(R.id.lay_update);
		
		// The adapter calls back into createPageViewFragments for the pages, and the change
		// listener calls onPageViewChanged.
		mPagerMain.setAdapter(new VPageViewAdapter(this, mPagerMain));
		mPagerMain.setChangeListener(new VPageViewChangeListener(this, mPagerMain));
		
		Log.d(TAG, "mPagerMain.getItemCount() = " + mPagerMain.getItemCount());
		Log.d(TAG, "mPagerMain.getCurItemCount() = " + mPagerMain.getCurrentItem());
		
		// Must run after mViewBg is found above, because initView attaches a touch listener to it.
		initView();
		
		onClickListener();
	
		bindNotifyListener();
	}
	
	private void bindNotifyListener() {
		// Keys 1003 and 1005 switch to page 0, and key 1017 switches to page 3.
		this.addListener("1003", new IVNotificationListener () {
			@Override
			public void onNotify(String key, Object value) {
				mPagerMain.setCurrentItem(0);
			}
		});

		this.addListener("1005", new IVNotificationListener () {
			@Override
			public void onNotify(String key, Object value) {
				mPagerMain.setCurrentItem(0);
			}
		});
		
		this.addListener("1017", new IVNotificationListener () {
			@Override
			public void onNotify(String key, Object value) {
				mPagerMain.setCurrentItem(3);
			}
		});
	}
	
	/**
	 * Needs mButtons already filled by onLoadedView. Button i selects page i, and each menu row
	 * forwards to its abstract hook.
	 */
	private void onClickListener() {
		// hidden keyboard
		VKeyboardUtil.hiddenKeyBoard(this);
		
		// issue
		mButtons[0].setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mPagerMain.setCurrentItem(0);
			}
		});
		
		// note
		mButtons[1].setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mPagerMain.setCurrentItem(1);
			}
		});
		
		// teacher
		mButtons[2].setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mPagerMain.setCurrentItem(2);
			}
		});
		
		// me
		mButtons[3].setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mPagerMain.setCurrentItem(3);
			}
		});
		
		mLayShare.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onLayShareClick();
			}
		});
		
		mLayHelp.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onLayHelpClick();
			}
		});
		
		mLayAbout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onLayAboutClick();
			}
		});
		
		mLayUpdate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onLayUpdateClick();
			}
		});
	}
	
	/**
	 * Called when the matching menu row is clicked.
	 */
	public abstract void onLayShareClick();
	
	public abstract void onLayHelpClick();
	
	public abstract void onLayAboutClick();
	
	public abstract void onLayUpdateClick();
	
	@Override
	public Fragment[] createPageViewFragments(VPageView pageView) {
		// The array order sets page indices 0 to 3, which the tab buttons, titles and notification
		// keys refer to.
		return new Fragment[] {
				startVirtualActivity(new WTeacherRoomListActivity()),
				startVirtualActivity(new WQuestionNoteListActivity()),
				startVirtualActivity(new WMyTeacherListActivity()),
				startVirtualActivity(new WPersonalActivity())};
	}

	@Override
	public void onPageViewChanged(VPageView pageView, int oldPosition, int position) {
		// An oldPosition of -1 is treated as no previous page; the disabled button marks the
		// current tab.
		if(oldPosition != -1) mButtons[oldPosition].setEnabled(true);
		mButtons[position].setEnabled(false);
		
		// Page 3 hides the title bar; pages 0 to 2 set their title and show it.
		if(position == 3) {
			mLayTitle.setVisibility(View.GONE);
		} else {
			if(position == 0) {
				mTxtTitle.setText(getString(R.string.txt_title));
			} else if(position == 1) {
				mTxtTitle.setText(getString(R.string.btn_book));
			} else if (position == 2) {
				mTxtTitle.setText(getString(R.string.btn_teacher));
			}
			
			mLayTitle.setVisibility(View.VISIBLE);
		}
	}
	
	private void initView() {
		mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
		leftLayout = (RelativeLayout) findViewById(R.id.leftLayout);
		
		mainLayout.setOnTouchListener(this);
		leftLayout.setOnTouchListener(this);
		
		layoutSlideMenu = (LayoutRelative) findViewById(R.id.layoutSlideMenu);
		// Scroll callbacks from the slide layout go through the same onScroll and onRelease path
		// as the gesture detector.
		layoutSlideMenu.setOnScrollListener(new LayoutRelative.OnScrollListener(){
			@Override
			public void doOnScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				onScroll(distanceX);
			}

			@Override
			public void doOnRelease() {
				onRelease();
			}
		});
		
		ivMore = (ImageButton) findViewById(R.id.btn_menu);
		ivMore.setOnTouchListener(this);
		mViewBg.setOnTouchListener(this);
		
		// This activity is the listener; with long press off, holding a finger still down does not
		// stop scroll events.
		mGestureDetector = new GestureDetector(this);
		mGestureDetector.setIsLongpressEnabled(false);
		
		resizeLayout();
	}
	
	private void resizeLayout() {
		DisplayMetrics dm = this.getResources().getDisplayMetrics();
		
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)mainLayout.getLayoutParams();
		lp.width = dm.widthPixels;		// main layout的width 与屏幕宽度相同
		mainLayout.setLayoutParams(lp);

		RelativeLayout.LayoutParams lpLeft = (RelativeLayout.LayoutParams)leftLayout.getLayoutParams();
		// A menu 400 px wide gets a left margin of -400, which places it entirely left of the
		// screen.
		lpLeft.leftMargin = -lpLeft.width;		// left layout隐藏
		leftLayout.setLayoutParams(lpLeft);
		
		Log.d(TAG, "left l.margin = " + lpLeft.leftMargin);
	}
	
	// 点击back键时，如果菜单打开就关闭菜单
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A main margin of 0 gives default back handling, and a positive margin animates the menu
		// shut. A negative margin swallows the key with no action; either way the non-default
		// cases return true.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)mainLayout.getLayoutParams();
			if (lp.leftMargin == 0) {
				return super.onKeyDown(keyCode, event);
			} else if (lp.leftMargin > 0) {
				// 若已打开，则关闭滑动菜单
				new SlideMenu().execute(leftLayout.getLayoutParams().width, -SPEED);
				mViewBg.setVisibility(View.GONE);
			}
			
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	// 滑动主layout
	private void rollLayout(int margin) {
		// 设置main layout
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)mainLayout.getLayoutParams();
		lp.leftMargin += margin;
		lp.rightMargin -= margin;		// rightMargin缩小，或者max_x变小
		mainLayout.setLayoutParams(lp);

		// 设置left layout
		RelativeLayout.LayoutParams lpLeft = (RelativeLayout.LayoutParams)leftLayout.getLayoutParams();
		lpLeft.leftMargin += margin;
		leftLayout.setLayoutParams(lpLeft);
	}

	/**
	 * 在用户滑动屏幕界面时，重新设置控件坐标和菜单按钮
	 * @param distanceX
	 */
	private void onScroll(float distanceX) {
		bIsScrolling = true;		// 用户处于滑动过程中
		// distanceX is positive when the finger moves left, and is the distance since the last
		// scroll event, truncated to int.
		mScroll = (int) distanceX;		// 本次滑动了mScroll距离
		Log.d(TAG, "mScroll = " + mScroll + ", distanceX = " + distanceX);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)mainLayout.getLayoutParams();
		RelativeLayout.LayoutParams lpLeft = (RelativeLayout.LayoutParams)leftLayout.getLayoutParams();
		Log.d(TAG, "lp.leftMargin = " + lp.leftMargin);
		// A leftward drag may only close the menu, so the step is clamped to the current margin.
		// At margin 100 a 30 px drag moves 30, and a 150 px drag is cut to 100, ending at 0; at
		// margin 0 or less it is cut to 0.
		if (mScroll > 0) {		// 向左滑动
			// 若left layout没有显示，由于最大只能滑动到leftMargin为0，即left layout刚好显示完成
			int distance = 0;
			if (lp.leftMargin > 0) {
				distance = lp.leftMargin;
				mViewBg.setVisibility(View.GONE);	// 向左滑动时,黑色半透明背景消失
			}
			// 若滑动距离超过leftMargin，则只能移动到leftlayout刚好出现在界面上
			if (mScroll >= distance) {
				mScroll = distance;
			}
		} else if (mScroll < 0) {	// 向右滑动
			// 若left layout未显示,由于最大可以移动距离都是0-leftlayout的宽度
			int distance = 0;
			// A rightward drag may open the menu up to its width. With width 400 and margin 100,
			// the limit is 300; a 350 px drag is cut to 300, ending at margin 400. A negative
			// margin gives a limit of 0.
			if (lp.leftMargin >= 0) {
				if(iLimited < 0) {
					mViewBg.setVisibility(View.VISIBLE);			// 向右滑动时，黑色半透明背景出现
					return;
				}
				
				distance = lpLeft.width - Math.abs(lp.leftMargin);
			} 
			// 若滑动距离超过遍历leftlayout的宽度，则只能移动到left layout的宽度结束的位置
			if (mScroll <= -distance) {
				mScroll = -distance;
			}
		} 
		Log.d(TAG, "mScroll = " + mScroll);
		// rollLayout takes the opposite sign because a positive mScroll (finger moving left) must
		// reduce the margin.
		if (mScroll != 0) {
			rollLayout(-mScroll);
		}
	}
	
	/**
	 * params are the total distance and a signed step. doInBackground counts ceil(total /
	 * abs(step)) steps and publishes (total, step, index) for each; onProgressUpdate runs on the
	 * UI thread and moves by one step, or by the remainder on the last.
	 */
	public class SlideMenu extends AsyncTask<Integer, Integer, Void> {
		@Override
		protected Void doInBackground(Integer... params) {
			// A wrong count is only logged; execution continues.
			if (params.length != 2) {
				Log.e(TAG, "error, params must have 2!");
			}
			int times = params[0] / Math.abs(params[1]);
			if ((params[0] % Math.abs(params[1])) != 0) {
				times++;
			}
			for(int i = 0; i < times; i++) {
				publishProgress(params[0], params[1], i + 1);
			}
			
			return null;
		}
		
		@Override
		protected void onProgressUpdate(Integer... values) {
			if (values.length != 3) {
				Log.e(TAG, "error, values must have 3!");
			}
			int leftMargin = 0;
			// With total 100 and step 30, steps 1 to 3 move 30 each. At step 4, distance 120 and
			// delta -20, so the move is 30 - 20 = 10, totalling 100. With total 90, step 3 has
			// delta 0 and moves a full 30.
			int distance = Math.abs(values[1]) * values[2];
			int delta = values[0] - distance;
			if(values[1] < 0) {	// 关闭滑动菜单时
				if (delta > 0) {
					leftMargin = values[1];
				} else {
					leftMargin = -(Math.abs(values[1]) - Math.abs(delta));
				}
			} else {			// 打开滑动菜单时
				if (delta > 0) {
					leftMargin = values[1];
				} else {
					leftMargin = Math.abs(values[1]) - Math.abs(delta);
				}
			}
			
			rollLayout(leftMargin);
		}
	}
	
	/**
	 * 在用户抬起手指时，如果主界面的leftMargin大于0，说明菜单已部分打开：
	 * 超过菜单宽度的一半就完全打开菜单，否则就关闭菜单。
	 */
	private void onRelease() {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)mainLayout.getLayoutParams();
		if (lp.leftMargin > 0) {
			// 已经显示了部分left layout，超过一半则完全打开，否则关闭
			if (Math.abs(lp.leftMargin) > (leftLayout.getLayoutParams().width / 2)){
				// With width 400 and margin 250 (over 200), the menu slides the remaining 150
				// open. At margin 150 it slides 150 shut.
				new SlideMenu().execute(leftLayout.getLayoutParams().width - Math.abs(lp.leftMargin), SPEED);
				mViewBg.setVisibility(View.VISIBLE);
			} else {
				new SlideMenu().execute(Math.abs(lp.leftMargin), -SPEED);
				mViewBg.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The detector's result is what the touch listener returns.
		mClickedView = v;
		
		if (MotionEvent.ACTION_UP == event.getAction() && bIsScrolling) {
			onRelease();
		}
		
		return mGestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// 用户按下屏幕开始滑动界面
		bIsScrolling = false;
		mScroll = 0;
		iLimited = 0;
		
		// 限制left layout不能被滑出
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)mainLayout.getLayoutParams();
		// 如果left layout已经显示，则只能向左滑动
		if (lp.leftMargin > 0) {
			iLimited = 1;
		} else if(lp.leftMargin < 0) {
			iLimited = -1;
		}
		
		// Returning true keeps the gesture alive, so later move and up events reach this listener.
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// Returns false, so the move is not reported as consumed to the detector.
		onScroll(distanceX);
		
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		if(mClickedView != null) {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)mainLayout.getLayoutParams();
	
			// Taps on the menu button or dark background toggle the menu: at margin 0 it opens by
			// the full menu width, and otherwise it closes by the full width.
			if (mClickedView == ivMore || mClickedView == mViewBg) {
				Log.d(TAG, "[onSingleTapUp] ivMore clicked! leftMargin = " + lp.leftMargin);
				if (lp.leftMargin == 0) {
					new SlideMenu().execute(leftLayout.getLayoutParams().width, SPEED);
					mViewBg.setVisibility(View.VISIBLE);
				} else {
					new SlideMenu().execute(leftLayout.getLayoutParams().width, -SPEED);
					mViewBg.setVisibility(View.GONE);
				}
			} else if (mClickedView == mainLayout) {
				Log.d(TAG, "[onSingleTapUp] mainLayout clicked!");
			}
		}
		
		return true;
	}
}
