/*
 * Runs the whiteboard screen on top of AWBroadActivity. Button taps change pen colour, change
 * page, clear the board, take a photo or leave, and each action is passed to mListener so the
 * other side can follow. Remote paths, clears, flips, photos and exits arrive through the
 * WListenerGlobal registrations made in onLoadedView, and onDestroy removes them. A page is one
 * third of the board view's height, so paging is a vertical scroll of drawLayout, and photos are
 * drawn at that same offset.
 */
package com.wt.tutor.mobile;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.preference.PreferenceManager;

import com.wt.tutor.audio.WAudioUtil;
import com.wt.tutor.model.WFlipFlag;
import com.wt.tutor.model.WPath;
import com.wt.tutor.model.WPhoto;

import org.prilarex.mobile.ui.utils.VGetPictureUtil;
import org.prilarex.utils.base.VParams;

/**
 * 白板：三种笔色、三页（上一页/下一页，对方翻页同步）、清屏、拍照发送、退出挂断；对方的路径、清屏、翻页、照片、挂断由推送到达
 */
public class WBroadActivity extends AWBroadActivity implements IWReceivePathListener, IWClearBroadListener,
		IWFlipListener, IWExitListener, IWReceivePhotoListener {

	private static final int PAGE_COUNT = 3;
	/**
	 * Current page, from 0 to PAGE_COUNT - 1; only showPage changes it.
	 */
	private int mPage;
	/**
	 * Camera output file, set before the picture request and read back in onActivityResult.
	 */
	private File mPhotoFile;

	@Override
	protected void onLoadingView() {
		super.onLoadingView();
		// 画布高度按屏幕高度存取
		if (PreferenceManager.getDefaultSharedPreferences(this).getInt(getString(R.string.dis_height), 0) == 0) {
			PreferenceManager.getDefaultSharedPreferences(this).edit()
					.putInt(getString(R.string.dis_height), getResources().getDisplayMetrics().heightPixels).commit();
		}
	}

	@Override
	protected void onLoadedView() {
		super.onLoadedView();
		// Registers this screen for all five push types; onDestroy sets each back to null so
		// pushes stop reaching a finished screen.
		WListenerGlobal.setReceivePathListener(this);
		WListenerGlobal.setClearBroadListeners(this);
		WListenerGlobal.setFlipListeners(this);
		WListenerGlobal.setExitListeners(this);
		WListenerGlobal.setReceivePhotoListener(this);
	}

	@Override
	protected void onDestroy() {
		WListenerGlobal.setReceivePathListener(null);
		WListenerGlobal.setClearBroadListeners(null);
		WListenerGlobal.setFlipListeners(null);
		WListenerGlobal.setExitListeners(null);
		WListenerGlobal.setReceivePhotoListener(null);
		mDrawBroadView.gone();
		super.onDestroy();
	}

	/**
	 * Sets both the local drawing colour and mDrawBroadView's netColor tag, then gives the
	 * drawable id to updatePaintColor.
	 */
	private void setPaint(int color, int netColor, int rid) {
		mDrawBroadView.mPaint.setColor(color);
		mDrawBroadView.netColor = netColor;
		updatePaintColor(rid);
	}

	@Override
	protected void onBtnRedClick() {
		setPaint(Color.RED, WMobileColorTag.RED, R.drawable.img_red);
	}

	@Override
	protected void onBtnBlueClick() {
		setPaint(Color.BLUE, WMobileColorTag.BLUE, R.drawable.img_blue);
	}

	@Override
	protected void onBtnBlackClick() {
		setPaint(Color.BLACK, WMobileColorTag.BLACK, R.drawable.img_black);
	}

	/** 翻到第 page 页（画布高三屏，每页一屏） */
	private boolean showPage(int page) {
		if (page < 0 || page >= PAGE_COUNT) {
			return false;
		}
		mPage = page;
		// Multiplying before dividing limits rounding. Example: on a 3000-pixel-high board, page 2
		// scrolls to y = 2000.
		drawLayout.scrollTo(0, page * mDrawBroadView.getHeight() / PAGE_COUNT);
		return true;
	}

	@Override
	protected void onBtnUpClick() {
		// The peer is told to flip only when the page really changed, so taps on the first or last
		// page send nothing.
		if (showPage(mPage - 1)) {
			mListener.flip(false);
		}
	}

	@Override
	protected void onBtnNextClick() {
		if (showPage(mPage + 1)) {
			mListener.flip(true);
		}
	}

	@Override
	protected void onBtnCameraClick() {
		// Uses external cache storage and falls back to internal cache when none is available. The
		// file name is fixed, so each photo overwrites the previous one.
		mPhotoFile = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(), "board_photo.jpg");
		VGetPictureUtil.getPicture(this, new VParams().set(VGetPictureUtil.CAMERA_FILE, mPhotoFile));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any request code is accepted; the photo is drawn and sent only on an OK result with an
		// existing file.
		if (resultCode == RESULT_OK && mPhotoFile != null && mPhotoFile.exists()) {
			drawPhoto(BitmapFactory.decodeFile(mPhotoFile.getPath()));
			mListener.sendPhoto(mPhotoFile.getPath());
		}
	}

	@Override
	protected void onBtnClearClick() {
		mDrawBroadView.clear();
		mListener.clearBroad();
	}

	@Override
	protected void onBtnExitClick() {
		mListener.exitBroad(this);
	}

	/** 照片画在当前页上，按宽度缩放 */
	private void drawPhoto(Bitmap bitmap) {
		// Does nothing when decoding failed or the board canvas does not exist yet.
		if (bitmap == null || mDrawBroadView.mCanvas == null) {
			return;
		}
		int width = mDrawBroadView.getWidth();
		// Keeps the aspect ratio, and Math.max guards against a zero width and a zero height.
		// Example: a 400 by 300 photo on an 800-wide board becomes 800 by 600.
		int height = bitmap.getHeight() * width / Math.max(1, bitmap.getWidth());
		// Top edge of the current page, the same offset that showPage scrolls to.
		int top = mPage * mDrawBroadView.getHeight() / PAGE_COUNT;
		mDrawBroadView.mCanvas.drawBitmap(Bitmap.createScaledBitmap(bitmap, width, Math.max(1, height), true), 0, top, null);
		mDrawBroadView.invalidate();
	}

	@Override
	public void onReceivePath(WPath path) {
		int color = path.getColor();
		// Exact black and red keep their tags, and any other colour is drawn as blue.
		mDrawBroadView.drawLine(path.getPointList(), color == Color.BLACK ? WMobileColorTag.BLACK : color == Color.RED ? WMobileColorTag.RED : WMobileColorTag.BLUE);
	}

	@Override
	public void clearBroad() {
		// Posts the clear to the UI thread, where view changes must happen.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mDrawBroadView.clear();
			}
		});
	}

	@Override
	public void onFlip(final WFlipFlag flag) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A remote flip goes through showPage, which ignores moves past either end, and it
				// is not echoed back to the peer.
				showPage(flag.getFlag() ? mPage + 1 : mPage - 1);
			}
		});
	}

	@Override
	public void onReceiveExit() {
		// Audio stops before the UI work is queued; the toast and finish run on the UI thread.
		WAudioUtil.stop(true);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showToast("对方已挂断");
				finish();
			}
		});
	}

	@Override
	public void onReceivePhoto(final WPhoto photo) {
		try {
			// Downloads on the calling thread and passes only the drawing to the UI thread. Any
			// failure is printed and the photo dropped.
			InputStream in = new URL(WNetworkUtil.PHOTO_ADDRESS + photo.getFileName()).openStream();
			final Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					drawPhoto(bitmap);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
