/*
 * Help screen made of four collapsible sections plus a telephone panel that can be closed. Each
 * header click flips one slot in mBooleans, shows or hides the matching content, and swaps that
 * header's arrow image between up and down. All sections start hidden with every flag false, so
 * the first click on a header always expands it.
 */
package com.wt.tutor.mobile.ui.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ed.peiducanvas.R;
import com.wt.tutor.mobile.core.UMengActivity;
import com.wt.tutor.mobile.core.WTitleLayoutController;

import org.prilarex.mobile.ui.delegate.IVClickDelegate;
import org.prilarex.mobile.ui.utils.VLayoutTag;
import org.prilarex.mobile.ui.utils.VViewTag;

@VLayoutTag(value = R.layout.help)
public class WServiceActivity extends UMengActivity implements IVClickDelegate {

	@VViewTag(R.id.img_help_one)
	private ImageView mImageViewOne;
	@VViewTag(R.id.img_help_two)
	private ImageView mImageViewTwo;
	@VViewTag(R.id.img_help_three)
	private ImageView mImageViewThree;
	@VViewTag(R.id.img_help_four)
	private ImageView mImageViewFour;

	@VViewTag(clickable = true, value = R.id.btn_app)
	private RelativeLayout mBtnApp;
	@VViewTag(clickable = true, value = R.id.btn_user)
	private RelativeLayout mBtnUser;
	@VViewTag(clickable = true, value = R.id.btn_account)
	private RelativeLayout mBtnAccount;
	@VViewTag(clickable = true, value = R.id.btn_other)
	private RelativeLayout mBtnOther;

	@VViewTag(R.id.btn_close)
	private ImageButton mButtonClose;

	@VViewTag(R.id.layout_user)
	private LinearLayout mLayoutUser;
	@VViewTag(R.id.layout_accouont)
	private LinearLayout mLayoutAccount;
	@VViewTag(R.id.layout_other)
	private LinearLayout mLayoutOther;
	@VViewTag(R.id.layout_tel)
	private RelativeLayout mLayoutTel;

	@VViewTag(R.id.txt_app)
	private TextView mTextViewApp;

	/**
	 * One open/closed flag per section, by index: 0 for the app text, 1 for the user layout, 2 for
	 * the account layout and 3 for the other layout.
	 */
	private boolean[] mBooleans;

	@Override
	protected void onLoadedView() {
		WTitleLayoutController.initTitle(this, "新手帮助", true);
		mTextViewApp.setVisibility(View.GONE);
		mLayoutUser.setVisibility(View.GONE);
		mLayoutAccount.setVisibility(View.GONE);
		mLayoutOther.setVisibility(View.GONE);
		// The array length of 4 must match the four section branches in onClick, which index it
		// directly.
		mBooleans = new boolean[4];
		for (int i = 0; i < mBooleans.length; i++)
			mBooleans[i] = false;
	}

	@Override
	public void onClick(View v) {
		if (v == mBtnApp) {
			// Open section: collapse it and show the down arrow; otherwise expand it and show the
			// up arrow. The same pattern repeats for each header below.
			if (mBooleans[0] == true) {
				mTextViewApp.setVisibility(View.GONE);
				mBooleans[0] = false;
				mImageViewOne.setImageResource(R.drawable.img_help_down);
			} else {
				mTextViewApp.setVisibility(View.VISIBLE);
				mBooleans[0] = true;
				mImageViewOne.setImageResource(R.drawable.img_help_up);
			}
		} else if (v == mBtnUser) {
			if (mBooleans[1] == true) {
				mLayoutUser.setVisibility(View.GONE);
				mBooleans[1] = false;
				mImageViewTwo.setImageResource(R.drawable.img_help_down);
			} else {
				mLayoutUser.setVisibility(View.VISIBLE);
				mBooleans[1] = true;
				mImageViewTwo.setImageResource(R.drawable.img_help_up);
			}
		} else if (v == mBtnAccount) {
			if (mBooleans[2] == true) {
				mLayoutAccount.setVisibility(View.GONE);
				mBooleans[2] = false;
				mImageViewThree.setImageResource(R.drawable.img_help_down);
			} else {
				mLayoutAccount.setVisibility(View.VISIBLE);
				mBooleans[2] = true;
				mImageViewThree.setImageResource(R.drawable.img_help_up);
			}
		} else if (v == mBtnOther) {
			if (mBooleans[3] == true) {
				mLayoutOther.setVisibility(View.GONE);
				mBooleans[3] = false;
				mImageViewFour.setImageResource(R.drawable.img_help_down);
			} else {
				mLayoutOther.setVisibility(View.VISIBLE);
				mBooleans[3] = true;
				mImageViewFour.setImageResource(R.drawable.img_help_up);
			}
		} else if (v == mButtonClose) {
			// Closing only hides the telephone panel, and nothing in this class shows it again.
			mLayoutTel.setVisibility(View.GONE);
		}

	}

}
