/*
 * Builds a help page of four collapsible sections plus a contact bar that can be dismissed.
 * onLoadedView hides every section body, marks all four as collapsed in mExpanded and wires the
 * listeners. Each header tap then flips its section's flag, its body visibility and its arrow
 * image together, so the three always agree.
 */
package com.wt.tutor.ui.display.activities;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wt.tutor.R;
import com.wt.tutor.core.WBaseActivity;
import com.wt.tutor.mobile.core.WTitleLayoutController;

public class AWHelpActivity extends WBaseActivity {

	private RelativeLayout mBtnApp, mBtnUser, mBtnOther, mBtnRules, mLayoutTel;
	private TextView mTextViewApp, mTextRules;
	private LinearLayout mLayoutUser, mLayoutOther;
	private ImageView mImageViewZero, mImageViewOne, mImageViewTwo, mImageViewFour;
	private ImageButton mButtonClose;

	/**
	 * One flag per section, indexed 0 rules, 1 app, 2 user, 3 other; true means the body is
	 * visible and the arrow shows the up image.
	 */
	private boolean mExpanded[];

	@Override
	protected void onLoadingView() {
		setContentView(R.layout.help);
	}

	@Override
	protected void onLoadedView() {
		WTitleLayoutController.initTitle(this, getString(R.string.title_help), true);
		mBtnApp = (RelativeLayout) findViewById(R.id.btn_app);
		mBtnUser = (RelativeLayout) findViewById(R.id.btn_user);
		mBtnOther = (RelativeLayout) findViewById(R.id.btn_other);
		mBtnRules = (RelativeLayout) findViewById(R.id.btn_rules);
		mTextViewApp = (TextView) findViewById(R.id.txt_app);
		mLayoutUser = (LinearLayout) findViewById(R.id.layout_user);
		mTextRules = (TextView) findViewById(R.id.txt_rules);
		mLayoutOther = (LinearLayout) findViewById(R.id.layout_other);
		mImageViewZero = (ImageView) findViewById(R.id.img_help_zero);
		mImageViewOne = (ImageView) findViewById(R.id.img_help_one);
		mImageViewTwo = (ImageView) findViewById(R.id.img_help_two);
		mImageViewFour = (ImageView) findViewById(R.id.img_help_four);
		mLayoutTel = (RelativeLayout) findViewById(R.id.layout_tel);
		mButtonClose = (ImageButton) findViewById(R.id.btn_close);

		mTextViewApp.setVisibility(View.GONE);
		mLayoutUser.setVisibility(View.GONE);
		mTextRules.setVisibility(View.GONE);
		mLayoutOther.setVisibility(View.GONE);

		// Four entries, one for each header wired in onClickListener; every flag starts false to
		// match the bodies hidden just above.
		mExpanded = new boolean[4];
		for (int i = 0; i < mExpanded.length; i++) {
			mExpanded[i] = false;
		}

		onClickListener();

	}

	/**
	 * Each header handler toggles on its own, so any number of sections can be open at once. The
	 * user and other sections expand whole layouts, while rules and app expand a single text view.
	 */
	public void onClickListener() {
		mBtnRules.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mExpanded[0]) {
					mTextRules.setVisibility(View.GONE);
					mExpanded[0] = false;
					mImageViewZero.setImageResource(R.drawable.img_help_down);
				} else {
					mTextRules.setVisibility(View.VISIBLE);
					mExpanded[0] = true;
					mImageViewZero.setImageResource(R.drawable.img_help_up);
				}

			}
		});

		mBtnApp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mExpanded[1]) {
					mTextViewApp.setVisibility(View.GONE);
					mExpanded[1] = false;
					mImageViewOne.setImageResource(R.drawable.img_help_down);
				} else {
					mTextViewApp.setVisibility(View.VISIBLE);
					mExpanded[1] = true;
					mImageViewOne.setImageResource(R.drawable.img_help_up);
				}

			}
		});

		mBtnUser.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mExpanded[2]) {
					mLayoutUser.setVisibility(View.GONE);
					mExpanded[2] = false;
					mImageViewTwo.setImageResource(R.drawable.img_help_down);
				} else {
					mLayoutUser.setVisibility(View.VISIBLE);
					mExpanded[2] = true;
					mImageViewTwo.setImageResource(R.drawable.img_help_up);
				}

			}
		});
		mBtnOther.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mExpanded[3]) {
					mLayoutOther.setVisibility(View.GONE);
					mExpanded[3] = false;
					mImageViewFour.setImageResource(R.drawable.img_help_down);
				} else {
					mLayoutOther.setVisibility(View.VISIBLE);
					mExpanded[3] = true;
					mImageViewFour.setImageResource(R.drawable.img_help_up);
				}

			}
		});

		// Hides the contact bar; nothing in this class shows it again.
		mButtonClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mLayoutTel.setVisibility(View.GONE);

			}
		});

	}

}
