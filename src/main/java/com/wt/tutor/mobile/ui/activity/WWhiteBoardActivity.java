/*
 * Displays a drawing board bound to a shared board data manager supplied by the caller, and lets
 * the user page through it, pick a pen colour and add a photo. On load it binds the big-board
 * handler to the surface view and restores the manager's colour by routing a click through
 * onClick. The page label is the manager's page counter divided by four, plus one; it is refreshed
 * after the page buttons and whenever the handler reports a count. A photo is taken or picked,
 * compressed into a cache file, uploaded, and then handed to the manager together with scales
 * against the board's display size.
 */
package com.wt.tutor.mobile.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ed.peiducanvas.R;
import com.wt.tutor.mobile.core.IWShowPageCountListener;
import com.wt.tutor.mobile.core.UMengActivity;
import com.wt.tutor.mobile.core.WBoardDataManager;
import com.wt.tutor.mobile.core.WBoardView;
import com.wt.tutor.mobile.core.WGlobal;
import com.wt.tutor.mobile.core.WTouchableBoardHandler;
import com.wt.tutor.model.WPhoto;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.prilarex.comm.request.VReqResultContext;
import org.prilarex.mobile.ui.delegate.IVClickDelegate;
import org.prilarex.mobile.ui.listener.AVMobileTaskListener;
import org.prilarex.mobile.ui.utils.VGetPictureUtil;
import org.prilarex.mobile.ui.utils.VLayoutTag;
import org.prilarex.mobile.ui.utils.VViewTag;
import org.prilarex.utils.base.VParamKey;
import org.prilarex.utils.base.VParams;

/**
 * 白板<br>
 * 需传入<br>
 * {@link #KEY_BROAD_DATA_MANAGER}<br>
 * {@link #KEY_TEACHER_ID}<br>
 * {@link #KEY_TYPE}<br>
 */
@VLayoutTag(R.layout.whitebroad)
public class WWhiteBoardActivity extends UMengActivity implements IVClickDelegate, IWShowPageCountListener {

	/**
	 * The manager key defaults to null, and onLoadedView dereferences it at once, so the caller
	 * must set it. The teacher id defaults to 0 and the room type to 1.
	 */
	public static final VParamKey<WBoardDataManager>	KEY_BROAD_DATA_MANAGER	= new VParamKey<WBoardDataManager>(null);
	public static final VParamKey<Long>					KEY_TEACHER_ID			= new VParamKey<Long>(0l);
	public static final VParamKey<Integer>				KEY_TYPE				= new VParamKey<Integer>(1);

	@VViewTag(R.id.surface)
	private WBoardView									mSurfaceView;
	/** 上一页 */
	@VViewTag(R.id.btn_up)
	private ImageButton									mBtnUp;
	/** 下一页 */
	@VViewTag(R.id.btn_down)
	private ImageButton									mBtnDown;
	@VViewTag(R.id.btn_camera)
	private ImageButton									mButtonCamera;
	@VViewTag(R.id.btn_back)
	private ImageButton									mButtonBack;

	@VViewTag(R.id.txt_page_count)
	private TextView									mTextPageCount;

	@VViewTag(R.id.btn_black)
	private ImageButton									mButtonBlack;
	@VViewTag(R.id.btn_blue)
	private ImageButton									mButtonBlue;
	@VViewTag(R.id.btn_red)
	private ImageButton									mButtonRed;

	/**
	 * The camera output goes to mImageFile. The compressed copy goes to the same path with "-zoom"
	 * appended. Both files are deleted after a successful upload.
	 */
	private File										mImageFile;
	private File										mImageZoomFile;
	private String										mImagePath;

	private WBoardDataManager							mManager;
	private WTouchableBoardHandler						mBroadHandler;
	private long										mTeacherId;
	private int											mRoomType;

	/**
	 * Picture request settings built in onBtnCameraClick and filled in getPicture. The same object
	 * is handed back to VGetPictureUtil in onActivityResult.
	 */
	private VParams										mConfigs;

	@Override
	protected void onLoadedView() {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		mManager = getTransmitData(KEY_BROAD_DATA_MANAGER);
		// Unboxing into long and int relies on these keys having non-null defaults.
		mTeacherId = getTransmitData(KEY_TEACHER_ID);
		mRoomType = getTransmitData(KEY_TYPE);

		// The handler is kept for the display size, the page count callbacks and stop() in finish.
		mBroadHandler = (WTouchableBoardHandler) mManager.bindBigBroadHandler(mSurfaceView);
		// Four counter steps make one displayed page: counters 0 to 3 show 1, counter 4 shows 2,
		// and counter 9 shows 3.
		mTextPageCount.setText(String.valueOf(mManager.getPage() / 4 + 1));

		// Reusing onClick sets both the colour and the button states. onClick checks isInTutor
		// first, so outside tutoring this only shows a toast and leaves all colour buttons
		// enabled.
		if (mManager.getSelfColor() == Color.RED) {
			onClick(mButtonRed);
		} else if (mManager.getSelfColor() == Color.BLACK) {
			onClick(mButtonBlack);
		} else {
			onClick(mButtonBlue);
		}
		// Registered last, so later page changes reported by the handler update the label through
		// showCount.
		mBroadHandler.setShowCountListener(this);
	}

	@Override
	public void finish() {
		super.finish();
		// Every way of leaving the screen, the back button included, ends up here and stops the
		// handler.
		mBroadHandler.stop();
	}

	@Override
	public void onClick(final View v) {
		// Back is handled before the tutoring check, so the user can leave even after the session
		// has ended.
		if (v == mButtonBack) {
			finish();
			return;
		}
		if (mManager.isInTutor() == false) {
			showToast("您当前没有权限操作白板");
			return;
		}
		if (v == mButtonCamera) {
			onBtnCameraClick();
		} else if (v == mBtnUp) {
			// minusPage and addPage return false at either end of the pages. The label is only
			// refreshed when the move succeeded.
			if (mManager.minusPage() == false) {
				showToast("当前已是第一页");
			} else {
				mTextPageCount.setText(String.valueOf(mManager.getPage() / 4 + 1));
			}
		} else if (v == mBtnDown) {
			if (mManager.addPage() == false) {
				showToast("当前已是最后一页");
			} else {
				mTextPageCount.setText(String.valueOf(mManager.getPage() / 4 + 1));
			}
		} else if (v == mButtonBlack) {
			// Exactly one colour button is disabled to mark the current pen colour; the other two
			// are re-enabled.
			mManager.setSelfColor(Color.BLACK);
			mButtonBlack.setEnabled(false);
			mButtonBlue.setEnabled(true);
			mButtonRed.setEnabled(true);
		} else if (v == mButtonBlue) {
			mManager.setSelfColor(Color.BLUE);
			mButtonBlack.setEnabled(true);
			mButtonBlue.setEnabled(false);
			mButtonRed.setEnabled(true);
		} else if (v == mButtonRed) {
			mManager.setSelfColor(Color.RED);
			mButtonBlack.setEnabled(true);
			mButtonBlue.setEnabled(true);
			mButtonRed.setEnabled(false);
		}
	}

	protected void onBtnCameraClick() {
		// The photo goes into the ed09 folder under the cache directory. If that folder cannot be
		// created, no chooser is shown.
		mImagePath = getPhotoFileName();
		mImageFile = new File(this.getCacheDir() + "/ed09", mImagePath);
		File imageDir = new File(this.getCacheDir() + "/ed09");
		mImageZoomFile = new File(mImageFile + "-zoom");
		if (createFolder(imageDir)) {
			mConfigs = new VParams();
			String value[] = { "拍照", "相册" };
			// Item 0 takes a photo with the camera and item 1 picks one from the album. Both write
			// into mConfigs, which onActivityResult reads later.
			AlertDialog dialog = new AlertDialog.Builder(this).setItems(value, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
					case 0:
						mConfigs.set(VGetPictureUtil.CAMERA, true);
						getPicture(mConfigs);
						dialog.dismiss();
						break;
					case 1:
						mConfigs.set(VGetPictureUtil.CAMERA, false);
						getPicture(mConfigs);
						dialog.dismiss();
						break;
					default:
						break;
					}
				}
			}).create();
			dialog.show();
		} else {
			showToast("创建文件夹失败");
		}
	}

	/** 获取图片 */
	public void getPicture(VParams configs) {
		// Cropping is off. The image is compressed at quality 60 to a width of 800 into
		// mImageZoomFile. A thumbnail three quarters of the board's display width is returned; for
		// example, a width of 1000 gives 750.
		configs.set(VGetPictureUtil.CAMERA_FILE, mImageFile);

		configs.set(VGetPictureUtil.CROP, false);
		// 默认宽和高
		configs.set(VGetPictureUtil.CROP_WIDTH, -1);
		configs.set(VGetPictureUtil.CROP_HEIGHT, -1);
		configs.set(VGetPictureUtil.ZOOM_IN, true);
		// 压缩质量
		configs.set(VGetPictureUtil.ZOOM_IN_QUALITY, 60);
		// 压缩后的文件路径
		configs.set(VGetPictureUtil.ZOOM_IN_FILE, mImageZoomFile);
		// 压缩目标宽
		configs.set(VGetPictureUtil.ZOOM_IN_WIDTH, 800);
		// 返回缩略图
		configs.set(VGetPictureUtil.THUMBNAIL, true);
		// 缩略图宽
		int thumbnailWidth = (int) (mBroadHandler.getDisWidth() * .75f);
		configs.set(VGetPictureUtil.THUMBNAIL_WIDTH, thumbnailWidth);
		VGetPictureUtil.getPicture(this, configs);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		VGetPictureUtil.handleActivityResult(this, mConfigs, new VGetPictureUtil.IVGetPictureListener() {
			public void onGetCanceled(int stage) {
			}

			public void onGetFailed(String message) {
				showToast("拍照失败");
			}

			public void onGetSucceed(final Bitmap bitmap) {
				// The tutoring state is checked again here because the session may have ended
				// while the picture app was open.
				if (mManager.isInTutor()) {

					if (bitmap != null) {
						// The path uploaded is the same as mImageZoomFile, the compressed copy,
						// not the camera file.
						WGlobal.getReqManager().sendBroadPhoto(WGlobal.HTTP_PROTOCOL, WGlobal.getStudent().getId(), mTeacherId, mRoomType,
								mImageFile + "-zoom", new AVMobileTaskListener(WWhiteBoardActivity.this) {

									@Override
									protected void taskSucceed(VReqResultContext ctx) {
										// The first string argument of the reply becomes the
										// photo's file name on the board.
										String path = ctx.getStringArg(0);
										WPhoto photo = new WPhoto();
										photo.setPage(mManager.getPage());
										photo.setFileName(path);

										// Each scale is the returned bitmap's size divided by the
										// board's display size in the same direction.
										float wscale = bitmap.getWidth() / mBroadHandler.getDisWidth();
										float hscale = bitmap.getHeight() / mBroadHandler.getDisHeight();

										photo.setWidthScale(wscale);
										photo.setHeightScale(hscale);

										photo.setPage(mManager.getPage());
										mManager.sendPhoto(photo, bitmap);
										// The temporary files are removed only on success; after a
										// failed upload they stay in the cache folder.
										mImageFile.delete();
										mImageZoomFile.delete();

									}

									@Override
									protected void taskFailed(int code, String message, VReqResultContext context) {
										showToast(message);
									}

									@Override
									public void taskStarted() {
									}
								});
					}
				} else {
					showToast("辅导已结束，不能上传图片");
				}
			}
		}, requestCode, resultCode, data);
	}

	/** 图片名字 */
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		// The name is IMG_ followed by the date and the time to the second, then .jpg.
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	/** 创建文件夹 */
	private boolean createFolder(File file) {
		// Returns true if the folder already exists, and false for null or when mkdir fails. mkdir
		// creates only the last level, so the parent directory must already exist.
		boolean success = false;
		if (file != null) {
			if (file.exists()) {
				return true;
			} else {
				success = file.mkdir();
			}
		}
		return success;
	}

	@Override
	public void showCount(int count) {
		// Uses the same divide-by-four mapping as the page buttons.
		mTextPageCount.setText(String.valueOf(count / 4 + 1));
	}

}
