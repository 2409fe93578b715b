/*
 * Binds one teacher row of the list: onLoadedView looks up the row's views once, then the setters
 * fill them from a single teacher's data. Status and star setters map known codes to fixed text or
 * drawables and leave the view unchanged for any other value. Photos are loaded asynchronously by
 * xUtils BitmapUtils with placeholder bitmaps shared by every row.
 */
package com.wt.tutor.mobile;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.wt.tutor.common.WOnlineStatus;

import org.prilarex.mobile.ui.AVListAdapterItem;

public class WTeacherListItem extends AVListAdapterItem {

	private ImageView img_excellence;
	private ImageView img_photo;
	private ImageView img_status;
	private ImageView img_star;
	private TextView txt_subject;
	private TextView txt_status;
	private TextView txt_name;
	private TextView txt_school;
	private TextView txt_grade;
	private ImageButton btn_call;
	@Override
	protected int getLayoutId() {
		return R.layout.teacher_item;
	}

	@Override
	protected void onLoadedView() {
		img_excellence = findImageViewById(R.id.img_excellence);
		img_photo = findImageViewById(R.id.img_photo);
		img_status = findImageViewById(R.id.img_status);
		img_star = findImageViewById(R.id.img_star);

		// The subject text is looked up under the layout_subject id, not a txt_ id like its
		// neighbours.
		txt_subject = findTextViewById(R.id.layout_subject);
		txt_status = findTextViewById(R.id.txt_status);
		txt_name = findTextViewById(R.id.txt_name);
		txt_school = findTextViewById(R.id.txt_school);
		txt_grade = findTextViewById(R.id.txt_grade);
		
		btn_call=findImageButtonById(R.id.btn_call);
		// Registers the call button so its clicks go through the item's click handling.
		setViewOnClickListener(R.id.btn_call);
	}

	public void setSubject(String subject) {
		txt_subject.setText(subject);
	}

	/**
	 * Codes other than ONLINE, OFFLINE or BUSY leave the label's current text in place.
	 */
	public void setStatus(int status) {
		if (status == WOnlineStatus.ONLINE) {
			txt_status.setText("在线");
		} else if (status == WOnlineStatus.OFFLINE) {
			txt_status.setText("离线");
		} else if (status == WOnlineStatus.BUSY) {
			txt_status.setText("辅导中");
		}
	}
	public void setName(String name) {
		txt_name.setText(name);
	}
	public void setSchool(String school) {
		txt_school.setText(school);
	}
	public void setGrade(String grade) {
		txt_grade.setText(grade);
	}	
	public void setExcellenceImage(){
		img_excellence.setImageResource(R.drawable.img_excellence);
	}
	/**
	 * Static, so the placeholder bitmaps are decoded once and reused by every row instead of per
	 * item.
	 */
	private static Bitmap LOAD_BITMAP;
	private static Bitmap NO_LOAD_BITMAP;
	public void setPhoto(String imagePath) {
		if (LOAD_BITMAP == null) {
			LOAD_BITMAP = BitmapFactory.decodeResource(getContext()
					.getResources(), R.drawable.img_teacher);
		}

		if (NO_LOAD_BITMAP == null) {
			NO_LOAD_BITMAP = BitmapFactory.decodeResource(getContext()
					.getResources(), R.drawable.img_teacher);
		}
		// With a path, BitmapUtils shows LOAD_BITMAP while fetching and NO_LOAD_BITMAP if loading
		// fails; without one the default teacher drawable is set directly.
		if(imagePath!=null){
			BitmapUtils bitmapUtils = BitmapUtils.create(getContext());
			bitmapUtils.display(img_photo, imagePath,
					LOAD_BITMAP, NO_LOAD_BITMAP);
		}else{
			img_photo.setImageResource(R.drawable.img_teacher);
		}
	}
	
	public void setStatusImage(int status) {
		if (status == WOnlineStatus.ONLINE) {
			img_status.setImageResource(R.drawable.img_online);
		} else if (status == WOnlineStatus.OFFLINE) {
			img_status.setImageResource(R.drawable.img_offline);
		} else if (status == WOnlineStatus.BUSY) {
			img_status.setImageResource(R.drawable.img_busy);
		}
	}

	/**
	 * Only ratings 0 to 5 have a drawable; any other value keeps the previous star image.
	 */
	public void setStar(int star) {
		if (star == 5) {
			img_star.setImageResource(R.drawable.img_star_five);
		} else if (star == 4) {
			img_star.setImageResource(R.drawable.img_star_four);
		} else if (star == 3) {
			img_star.setImageResource(R.drawable.img_star_three);
		} else if (star == 2) {
			img_star.setImageResource(R.drawable.img_star_two);
		} else if (star == 1) {
			img_star.setImageResource(R.drawable.img_star_one);
		} else if (star == 0) {
			img_star.setImageResource(R.drawable.img_star_zero);
		}
	}
	public void setBtnCallVisibility(boolean show) {
		if (show) {
			btn_call.setVisibility(View.VISIBLE);
		} else {
			// GONE rather than INVISIBLE, so a hidden call button frees its space in the row.
			btn_call.setVisibility(View.GONE);
		}
	}
}
