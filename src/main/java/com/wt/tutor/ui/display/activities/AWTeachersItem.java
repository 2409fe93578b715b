/*
 * Base list row showing a teacher and their classroom. onCreate inflates the row layout and finds
 * its views, and subclasses call the set helpers from update to fill them. setInfo copies the text
 * fields, setStar picks a star drawable, setStatus chooses idle, online, busy or offline labels
 * from the teacher status and room occupancy, and setPhoto loads the portrait asynchronously with
 * placeholders. Each helper only overwrites views in the cases it handles, so a reused row keeps
 * its earlier values elsewhere.
 */
package com.wt.tutor.ui.display.activities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.wt.tutor.R;
import com.wt.tutor.configs.WNetworkConfig;
import com.wt.tutor.mobile.RoundImageView;
import com.wt.tutor.model.WClassroom;
import com.wt.tutor.model.WTeacher;

import org.prilarex.mobile.ui.AVAdapterItem;

public abstract class AWTeachersItem extends AVAdapterItem {

	public static final String TAG = "AWTeachersItem";

	protected RoundImageView mImageViewPhoto;
	protected TextView mTextViewState;
	protected ImageView mImageViewStar;
	protected TextView mTextViewSubject;
	protected TextView mTextViewTeacherName;
	protected TextView mTextViewStatus;
	protected TextView mTextViewSchool;
	protected TextView mTextViewGrade;
	protected TextView mTxtCount;
	protected TextView mTxtOther;
	protected ImageView mImageViewBusy;

	protected ImageButton mBtnCancel;
	
	/**
	 * Placeholder portraits, decoded lazily in setPhoto once per item instance and reused for
	 * every later row bound to it.
	 */
	protected Bitmap LOAD_BITMAP; 
	protected Bitmap NO_LOAD_BITMAP; 

	@Override
	public void onCreate() {
		setContentView(R.layout.teacher_room_item);
		mImageViewPhoto = (RoundImageView) findViewById(R.id.img_teacher);
		mTextViewState = (TextView) findViewById(R.id.txt_state);
		mImageViewStar = (ImageView) findViewById(R.id.img_star);
		Log.d("mImageViewStar ", " mImageViewStar111 = " + mImageViewStar);
		mTextViewSubject = (TextView) findViewById(R.id.txt_subject);
		mTextViewTeacherName = (TextView) findViewById(R.id.txt_teacher_name);
		mTextViewStatus = (TextView) findViewById(R.id.txt_status);
		mTxtCount = (TextView) findViewById(R.id.txt_count);
		mTxtOther = (TextView) findViewById(R.id.txt_other);
		mTextViewSchool = (TextView) findViewById(R.id.txt_school_name);
		mTextViewGrade = (TextView) findViewById(R.id.txt_grade);
		mImageViewBusy = (ImageView) findViewById(R.id.img_busy);

		mBtnCancel = (ImageButton) findViewById(R.id.btn_cancel_attitude);
	}

	protected void setStar(WTeacher teacher) {

		int star;
		if (teacher.hasStar()) {
			star = teacher.getStar();
		} else {
			// A teacher without a rating shows four stars; any value outside 0 to 5 sets no image,
			// so a recycled row keeps its previous stars.
			star = 4;
		}

		if (star == 0) {
			mImageViewStar.setImageResource(R.drawable.img_star_zero);
		} else if (star == 1) {
			mImageViewStar.setImageResource(R.drawable.img_star_one);
		} else if (star == 2) {
			mImageViewStar.setImageResource(R.drawable.img_star_two);
		} else if (star == 3) {
			mImageViewStar.setImageResource(R.drawable.img_star_three);
		} else if (star == 4) {
			mImageViewStar.setImageResource(R.drawable.img_star_four);
		} else if (star == 5) {
			mImageViewStar.setImageResource(R.drawable.img_star_five);
		}
	}

	protected void setInfo(WTeacher teacher) {
		mTextViewSubject.setText(teacher.getSubject());
		mTextViewTeacherName.setText(teacher.getName());
		mTextViewSchool.setText(teacher.getSchool());
		mTextViewGrade.setText(teacher.getGrade());
	}

	protected void setStatus(WTeacher teacher, WClassroom room) {
		if (teacher.hasOnlineStatus()) {
			int status = teacher.getOnlineStatus();
			if (status == 1) {
				// Counts places left for non-VIP students: with a limit of 6 and a VIP limit of 2,
				// counts 0 to 3 show the online badge and a count of 4 shows the busy image.
				if (room.getParticipatorCount() < room.getParticipatorLimit()
						- room.getVipLimit()) {
					// An empty room shows the idle labels and hides the count; otherwise the
					// current participant count is shown.
					if (room.getParticipatorCount() == 0) {
						mTextViewState.setText("空闲");
						mTextViewStatus.setText("(空闲)");
						mTxtCount.setVisibility(View.GONE);
						mTxtOther.setVisibility(View.GONE);
					} else {
						mTextViewState.setText("在线");
						mTextViewStatus.setText("(已有");
						mTxtCount.setText(room.getParticipatorCount() + "");
						mTxtCount.setVisibility(View.VISIBLE);
						mTxtOther.setVisibility(View.VISIBLE);
					}

					mTextViewState.setBackgroundResource(R.drawable.img_online);
					mTextViewState.setVisibility(View.VISIBLE);
					mImageViewBusy.setVisibility(View.INVISIBLE);
				} else {
					// Busy case: the state badge is hidden and the busy image is shown next to the
					// participant count.
					mTextViewStatus.setText("(已有");
					mTxtCount.setText(room.getParticipatorCount() + "");
					mTxtCount.setVisibility(View.VISIBLE);
					mTxtOther.setVisibility(View.VISIBLE);
					mTextViewState.setVisibility(View.INVISIBLE);
					mImageViewBusy.setVisibility(View.VISIBLE);
				}
			} else if (status == 0) {
				mTextViewState.setText(R.string.txt_teacher_offline);
				mTextViewStatus.setText(R.string.txt_teacher_offline_1);
				mTextViewState.setBackgroundResource(R.drawable.img_offline);
				mTextViewState.setVisibility(View.VISIBLE);
				mImageViewBusy.setVisibility(View.INVISIBLE);
				mTxtCount.setVisibility(View.GONE);
				mTxtOther.setVisibility(View.GONE);
			}
		}
	}

	protected void setPhoto(WTeacher teacher, Context context) {
		
		if(LOAD_BITMAP == null) {
			LOAD_BITMAP = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_default);
		}
		
		if(NO_LOAD_BITMAP == null) {
			NO_LOAD_BITMAP = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_default);
		}
		
		Log.d(TAG, "hasHeadPortrait(position) = " + teacher.hasHeadPortrait());

		// Without a portrait no load starts, so the image view keeps its previous content.
		if (teacher.hasHeadPortrait()) {
			String imagePath;
			// Absolute http URLs are used as given; any other value is appended to
			// WNetworkConfig.PHOTO_ADDRESS.
			if (teacher.getHeadPortrait().startsWith("http")) {
				imagePath = teacher.getHeadPortrait();
			} else {
				imagePath = WNetworkConfig.PHOTO_ADDRESS
						+ teacher.getHeadPortrait();
			}
			Log.d(TAG, "imagePath = " + imagePath);
			BitmapUtils bitmapUtils = BitmapUtils.create(getContext());
			// BitmapUtils shows LOAD_BITMAP while loading and NO_LOAD_BITMAP if the load fails.
			bitmapUtils.display(mImageViewPhoto, imagePath, LOAD_BITMAP, NO_LOAD_BITMAP);
		}
	}

}
