/*
 * Detail screen for the WTeacher passed in as transitive data. Every getter reads that teacher, so
 * onLoadingView must set it before the view asks for any value. The teacher's online status picks
 * the call button image, its clickability, the status text and the status image. A call hands a
 * new MediaPlayer, the waiting dialog built for this teacher and a Handler to WGlobal.onBtnCall,
 * and global notification 0 stops that player. The interrupt button asks the server to cancel the
 * call, then stops the waiting audio and closes the dialog.
 */
package com.wt.tutor.mobile;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;

import com.lidroid.xutils.BitmapUtils;
import com.wt.tutor.audio.WAudioUtil;
import com.wt.tutor.common.WOnlineStatus;
import com.wt.tutor.model.WStudent;
import com.wt.tutor.model.WTeacher;

import org.prilarex.model.IVModel;
import org.prilarex.utils.task.AVAsyncTaskListener;
import org.prilarex.utils.task.IVAsyncTask;

public class WTeacherInfoActivity extends AWTeacherInfoActivity{
	private WTeacher mTeacher;
	WWaitCallingDialog dialog;
	String photoPath;
	/**
	 * Replaced by a new instance on each call click, so onNotify stops the player of the latest
	 * call.
	 */
	MediaPlayer player;//呼叫时使用的播放器
	/**
	 * Static, so both placeholder bitmaps are decoded once and shared by every instance of this
	 * screen.
	 */
	private static Bitmap LOAD_BITMAP;
	private static Bitmap NO_LOAD_BITMAP;
	@Override
	protected void onLoadingView() {
		super.onLoadingView();
		//获取老师
		mTeacher = (WTeacher) getTransitiveData();
		// The photo URL is the configured photo address followed by the teacher's head portrait
		// path.
		photoPath = WNetworkUtil.PHOTO_ADDRESS + mTeacher.getHeadPortrait();
		dialog = new WWaitCallingDialog(mTeacher.getId());
		// Tag 0 is handled in onNotify by stopping the call player.
		addGlobalListener(0);
	}

	@Override
	public void onNotify(int nTag, Object param) {
		super.onNotify(nTag, param);
		if(nTag == 0){
			player.stop();
		}
	}

	/**
	 * 获取呼叫按钮的状态图片
	 */
	@Override
	protected int getStatusResource() {
		// Stays 0 when the status matches none of the three constants.
		int resourceId = 0;
		//获取状态 0在线1忙碌2离线
		int status = getTeacherStatus();
		// Only the online status leaves the call button clickable; offline and busy disable it
		// before choosing their image.
		if(status == WOnlineStatus.ONLINE){
			//在线状态显示可呼叫
			resourceId = R.drawable.btn_call;
		}else if(status == WOnlineStatus.OFFLINE){
			//离线状态不可点击
			findImageViewById(R.id.btn_call).setClickable(false);
			resourceId = R.drawable.btn_offline_button;
		}else if(status == WOnlineStatus.BUSY){
			//忙碌状态
			findImageViewById(R.id.btn_call).setClickable(false);
			resourceId = R.drawable.btn_onclass_button;
		}
		return resourceId;
	}

	/**
	 * 老师的在线状态文字
	 */
	@Override
	protected String getTeacherStatusStr() {
		// Stays null for any status other than online, offline or busy.
		String statusText = null;
		int status = getTeacherStatus();
		if(status == WOnlineStatus.ONLINE){
			statusText = "在线";
		}else if(status == WOnlineStatus.OFFLINE){
			statusText = "离线";
		}else if(status == WOnlineStatus.BUSY){
			statusText = "忙碌";
		}
		return statusText;
	}

	/**
	 * 点击中断
	 */
	@Override
	protected void onBtnInterruptClick() {
		// The request carries a teacher holding only this screen's teacher id, sent with tag 1.
		WTeacher t = new WTeacher();
		WStudent student=new WStudent();
		student.setId(WGlobal.getStudent().getId());
		student.setNickname(WGlobal.getStudent().getNickname());
		//获取中断服务的老师
		t.setId(mTeacher.getId());
		WGlobal.getRequester().interruptCallWithTask(t, 1,
				new AVAsyncTaskListener<IVModel>() {
					@Override
					protected void onTaskStart(int tag, IVAsyncTask task) {
					}
					@Override
					protected void onTaskSucceed(int tag, IVAsyncTask task,
							IVModel result) {
						// Audio, dialog and interrupt button change only after the server
						// confirms; on failure they stay as they are.
						showToast("您已经停止了呼叫");
						//中断等待音乐
						WAudioUtil.stop(true);
						dialog.close();
						interruptBtn.setVisibility(View.INVISIBLE);
					}
					@Override
					protected void onTaskFail(int tag, IVAsyncTask task,
							Exception ex) {
						showToast("停止呼叫失败");
					}
				});
	}

	@Override
	protected void onBtnCallClick() {
		// A fresh player for each call, kept in the field so that notification 0 can stop it.
		player = new MediaPlayer();
		// Handler bound to the thread handling the click, passed along to WGlobal.onBtnCall.
		final Handler handler=new Handler();
		WGlobal.onBtnCall(this, getTeacherStatus(), player, mTeacher, dialog,handler);
	}

	@Override
	protected void onBtnReturnClick() {
		finish();
	}

	@Override
	protected Bitmap getTeacherStarBitmap() {
		Bitmap bitmap = null;
		int count = mTeacher.getStar();
		// Star counts 1 to 5 pick the matching image; any other value, such as 0 or 6, falls back
		// to the zero-star image.
		if(count == 1){
			bitmap = BitmapFactory.decodeResource(getResources(),
					 R.drawable.img_star_one);
		}else if(count == 2){
			bitmap =  BitmapFactory.decodeResource(getResources(),R.drawable.img_star_two);
		}else if(count == 3){
			bitmap =  BitmapFactory.decodeResource(getResources(),R.drawable.img_star_three);
		}else if(count == 4){
			bitmap =  BitmapFactory.decodeResource(getResources(),R.drawable.img_star_four);
		}else if(count == 5){
			bitmap =  BitmapFactory.decodeResource(getResources(),R.drawable.img_star_five);
		}else{
			bitmap =  BitmapFactory.decodeResource(getResources(),R.drawable.img_star_zero);
		}
		return bitmap;
	}

	@Override
	protected Bitmap getTeacherStatusBitmap() {
		Bitmap bitmap = null;
		int status = this.getTeacherStatus(); //0在线, 1忙碌, 2离线
		// Returns null for a status other than the three constants.
		if(status == WOnlineStatus.ONLINE){//在线
			bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.img_online);
		}else if(status == WOnlineStatus.OFFLINE){//离线
			bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.img_offline);
		}else if(status == WOnlineStatus.BUSY){//忙碌
			bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.img_busy);
		}
		return bitmap;
	}

	@Override
	protected void setTeacherPhotoBitmap() {
		// Both placeholders use the same img_teacher drawable and are decoded only on the first
		// call.
		if(LOAD_BITMAP == null){
			LOAD_BITMAP = BitmapFactory.decodeResource(getContext().getResources(),R.drawable.img_teacher);
		}
		if(NO_LOAD_BITMAP == null){
			NO_LOAD_BITMAP = BitmapFactory.decodeResource(getContext().getResources(),R.drawable.img_teacher);
		}
		if(photoPath!=null){
			// BitmapUtils loads the remote photo into img_photo, with the static bitmaps passed as
			// placeholders.
			BitmapUtils bitmapUtils = BitmapUtils.create(getContext());
			bitmapUtils.display(img_photo, photoPath, LOAD_BITMAP, NO_LOAD_BITMAP);
		}else{
			img_photo.setImageResource(R.drawable.img_teacher);
		}
	}

	//老师经验
	@Override
	protected String getTeacherExperience() {
		return mTeacher.getExperience();
	}

	//老师介绍
	@Override
	protected String getTeacherIntroduction() {
		return mTeacher.getIntro();
	}

	//老师年级
	@Override
	protected String getTeacherGrade() {
		return mTeacher.getGrade();
	}

	//老师学校
	@Override
	protected String getTeacherSchool() {
		return mTeacher.getSchool();
	}

	//老师科目
	@Override
	protected String getTeacherSubject() {
		return mTeacher.getSubject();
	}

	//老师名字
	@Override
	protected String getTeacherName() {
		return mTeacher.getName();
	}

	//老师在线状态
	@Override
	protected int getTeacherStatus() {
		return mTeacher.getOnlineStatus();
	}
}
