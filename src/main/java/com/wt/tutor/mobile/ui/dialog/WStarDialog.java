/*
 * Collects a rating of one to five stars, plus optional text, for a teacher and sends it through
 * WGlobal's request manager. The rating lives in mBooleans, which onLoadedView creates with the
 * first star fixed on. onClick updates flags 1 to 4 together with the four star buttons. The done
 * button counts the set flags, builds a WStar and closes the dialog once the request either
 * succeeds or fails.
 */
package com.wt.tutor.mobile.ui.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ed.peiducanvas.R;
import com.wt.tutor.mobile.core.WGlobal;
import com.wt.tutor.model.WStar;

import org.prilarex.comm.request.VReqResultContext;
import org.prilarex.mobile.ui.AVActivity;
import org.prilarex.mobile.ui.AVDialog;
import org.prilarex.mobile.ui.delegate.IVClickDelegate;
import org.prilarex.mobile.ui.listener.AVMobileTaskListener;
import org.prilarex.mobile.ui.utils.VLayoutTag;
import org.prilarex.mobile.ui.utils.VViewTag;

@VLayoutTag(R.layout.star)
public class WStarDialog extends AVDialog implements IVClickDelegate{

	@VViewTag(R.id.btn_two_star)
	private ImageButton mImageViewTwo;
	
	@VViewTag(R.id.btn_three_star)
	private ImageButton mImageViewThree;
	
	@VViewTag(R.id.btn_four_star)
	private ImageButton mImageViewFour;
	
	@VViewTag(R.id.btn_five_star)
	private ImageButton mImageViewFive;
	
	@VViewTag(R.id.btn_done)
	private ImageButton mButtonDone;
	
	@VViewTag(R.id.txt_title)
	private TextView mTextViewTitle;
	
	@VViewTag(R.id.edit_evaluate)
	private EditText mEditTextEvaluate;
	
	private long mTeacherId;
	private AVActivity mAVActivity;
	
	/**
	 * Index i means star i+1 is lit, and index 0 has no button and stays true. The lit stars
	 * always form an unbroken run from the first star, so the number of true entries is the
	 * rating.
	 */
	private boolean[] mBooleans;
	
	@Override
	protected void onLoadedView()
	{
		// The array is created here rather than in the constructor, so a click handled before the
		// view loads would find it null.
		this.mBooleans = new boolean[5];
		mBooleans[0] = true;
		mTextViewTitle.setText("辅导已结束，请您评分");
	}
	
	public WStarDialog(long teacherId, AVActivity avActivity) {
		this.mTeacherId = teacherId;
		this.mAVActivity = avActivity;
	}

	@Override
	public void onClick(View view)
	{
		// Each star button follows the same rule. If it is unlit, every star up to it is lit. If
		// it is lit and no higher star is lit, it and the stars below it clear back to the fixed
		// first star. If a higher star is lit, the stars up to this one stay lit and the ones
		// above it clear.
		if (view == mImageViewTwo) {
			if (mBooleans[1]) {
				// single stays true only when this star is the highest one lit.
				boolean single = true;
				for (int i = 2; i < mBooleans.length; i++) {
					if (mBooleans[i]) {
						single = false;
						break;
					}
				}
				// Example: from [T,T,F,F,F], which is two stars, a click here gives [T,F,F,F,F],
				// one star.
				if (single) {
					mImageViewTwo.setImageResource(R.drawable.img_star_normal);
					mBooleans[1] = false;
				} else {
					mImageViewTwo.setImageResource(R.drawable.img_star_pressed);
					mBooleans[1] = true;
					for (int i = 2; i < mBooleans.length; i++) {
						mBooleans[i] = false;
					}
					mImageViewThree.setImageResource(R.drawable.img_star_normal);
					mImageViewFour.setImageResource(R.drawable.img_star_normal);
					mImageViewFive.setImageResource(R.drawable.img_star_normal);
				}
			} else {
				mImageViewTwo.setImageResource(R.drawable.img_star_pressed);
				mBooleans[1] = true;
			}
		} else if (view == mImageViewThree) {
			// Example: from four stars, [T,T,T,T,F], index 3 is set, so single is false and the
			// rating drops to three. A second click then finds single true and falls back to one
			// star.
			if (mBooleans[2]) {
				boolean single = true;
				for (int i = 3; i < mBooleans.length; i++) {
					if (mBooleans[i]) {
						single = false;
						break;
					}
				}
				if (single) {
					mImageViewTwo.setImageResource(R.drawable.img_star_normal);
					mBooleans[1] = false;
					mImageViewThree.setImageResource(R.drawable.img_star_normal);
					mBooleans[2] = false;
				} else {
					mImageViewTwo.setImageResource(R.drawable.img_star_pressed);
					mBooleans[1] = true;
					mImageViewThree.setImageResource(R.drawable.img_star_pressed);
					mBooleans[2] = true;
					for (int i = 3; i < mBooleans.length; i++) {
						mBooleans[i] = false;
					}
					mImageViewFour.setImageResource(R.drawable.img_star_normal);
					mImageViewFive.setImageResource(R.drawable.img_star_normal);
				}
			} else {
				mImageViewTwo.setImageResource(R.drawable.img_star_pressed);
				mBooleans[1] = true;
				mImageViewThree.setImageResource(R.drawable.img_star_pressed);
				mBooleans[2] = true;
			}
		} else if (view == mImageViewFour) {
			if (mBooleans[3]) {
				boolean single = true;
				for (int i = 4; i < mBooleans.length; i++) {
					if (mBooleans[i]) {
						single = false;
						break;
					}
				}
				if (single) {
					mImageViewTwo.setImageResource(R.drawable.img_star_normal);
					mBooleans[1] = false;
					mImageViewThree.setImageResource(R.drawable.img_star_normal);
					mBooleans[2] = false;
					mImageViewFour.setImageResource(R.drawable.img_star_normal);
					mBooleans[3] = false;
				} else {
					mImageViewTwo.setImageResource(R.drawable.img_star_pressed);
					mBooleans[1] = true;
					mImageViewThree.setImageResource(R.drawable.img_star_pressed);
					mBooleans[2] = true;
					mImageViewFour.setImageResource(R.drawable.img_star_pressed);
					mBooleans[3] = true;
					for (int i = 4; i < mBooleans.length; i++) {
						mBooleans[i] = false;
					}
					mImageViewFive.setImageResource(R.drawable.img_star_normal);
				}
			} else {
				mImageViewTwo.setImageResource(R.drawable.img_star_pressed);
				mBooleans[1] = true;
				mImageViewThree.setImageResource(R.drawable.img_star_pressed);
				mBooleans[2] = true;
				mImageViewFour.setImageResource(R.drawable.img_star_pressed);
				mBooleans[3] = true;
			}
		} else if (view == mImageViewFive) {
			// Star five has no higher neighbour, so a lit five is always the single case and
			// resets the rating straight to one star.
			if (mBooleans[4]) {
				mImageViewTwo.setImageResource(R.drawable.img_star_normal);
				mBooleans[1] = false;
				mImageViewThree.setImageResource(R.drawable.img_star_normal);
				mBooleans[2] = false;
				mImageViewFour.setImageResource(R.drawable.img_star_normal);
				mBooleans[3] = false;
				mImageViewFive.setImageResource(R.drawable.img_star_normal);
				mBooleans[4] = false;
			} else {
				mImageViewFive.setImageResource(R.drawable.img_star_pressed);
				mBooleans[4] = true;
				mImageViewTwo.setImageResource(R.drawable.img_star_pressed);
				mBooleans[1] = true;
				mImageViewThree.setImageResource(R.drawable.img_star_pressed);
				mBooleans[2] = true;
				mImageViewFour.setImageResource(R.drawable.img_star_pressed);
				mBooleans[3] = true;
			}
			
		} else if (view == this.mButtonDone) {
			// The count includes the fixed index 0, so the value sent is always between 1 and 5.
			int star = 0;
			for (boolean b : mBooleans) {
				if (b) star++;
			}
			
			WStar wStar = new WStar();
			wStar.setTeacherId(this.mTeacherId);
			wStar.setStars(star);
			// Blank or whitespace-only text means setEvaluate is never called.
			if (mEditTextEvaluate.getText().toString().trim().length() > 0) {
				wStar.setEvaluate(mEditTextEvaluate.getText().toString().trim());
			}
			// The dialog stays open while the request runs. Both callbacks close it, so a failed
			// submission is only printed and the rating is dropped.
			WGlobal.getReqManager().addStar(WGlobal.HTTP_PROTOCOL, wStar, new AVMobileTaskListener(mAVActivity) {
				
				@Override
				protected void taskSucceed(VReqResultContext result)
				{
					WStarDialog.this.close();
				}
				
				@Override
				public void taskStarted()
				{
				}
				
				@Override
				protected void taskFailed(int code, String message,
						VReqResultContext result)
				{
					System.out.println(message); 
					WStarDialog.this.close();
				}
			});
		}
	}
}
