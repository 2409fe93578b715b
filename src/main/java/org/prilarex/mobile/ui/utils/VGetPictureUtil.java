/*
 * Runs the picture flow across activity results: getPicture starts the camera, which writes to
 * CAMERA_FILE, or the album picker, both under REQUEST_GET. The host activity must pass every
 * onActivityResult to handleActivityResult with the same VParams, which are the only state carried
 * between steps. With CROP set, the first result starts the crop screen and returns at once; the
 * crop result then arrives as REQUEST_CROP and is read from CAMERA_FILE. The final image is
 * decoded, optionally saved as a scaled JPEG, and reported through IVGetPictureListener.
 */
package org.prilarex.mobile.ui.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.StrictMode;
import android.provider.MediaStore;

import org.prilarex.utils.base.VParamKey;
import org.prilarex.utils.base.VParams;

/**
 * Gets a picture from the camera or the album, optionally crops it, writes a compressed copy and
 * returns a thumbnail. The same VParams must be given to getPicture and handleActivityResult.
 */
public class VGetPictureUtil {

	/** true: camera, false: album */
	public static final VParamKey<Boolean> CAMERA = new VParamKey<Boolean>(true);
	/**
	 * Output file for the camera and for the crop screen, and the source read back after either,
	 * so it must be set whenever CAMERA or CROP is true.
	 */
	public static final VParamKey<File> CAMERA_FILE = new VParamKey<File>(null);
	public static final VParamKey<Boolean> CROP = new VParamKey<Boolean>(false);
	/** -1: the crop screen's default */
	public static final VParamKey<Integer> CROP_WIDTH = new VParamKey<Integer>(-1);
	public static final VParamKey<Integer> CROP_HEIGHT = new VParamKey<Integer>(-1);
	/**
	 * When true, a copy is scaled down to ZOOM_IN_WIDTH (0 keeps the full size) and written as
	 * JPEG to ZOOM_IN_FILE, using ZOOM_IN_QUALITY as the 0 to 100 quality that Bitmap.compress
	 * takes.
	 */
	public static final VParamKey<Boolean> ZOOM_IN = new VParamKey<Boolean>(false);
	public static final VParamKey<Integer> ZOOM_IN_WIDTH = new VParamKey<Integer>(0);
	public static final VParamKey<File> ZOOM_IN_FILE = new VParamKey<File>(null);
	public static final VParamKey<Integer> ZOOM_IN_QUALITY = new VParamKey<Integer>(80);
	/**
	 * When false, onGetSucceed receives null.
	 */
	public static final VParamKey<Boolean> THUMBNAIL = new VParamKey<Boolean>(false);
	public static final VParamKey<Integer> THUMBNAIL_WIDTH = new VParamKey<Integer>(0);

	/** Request codes; onGetCanceled gets the stage that was cancelled. */
	private static final int REQUEST_GET = 0x7601;
	/**
	 * handleActivityResult ignores any other request code, so the activity's own codes must differ
	 * from these two.
	 */
	private static final int REQUEST_CROP = 0x7602;

	public interface IVGetPictureListener {
		/**
		 * Stage 0 is the camera or album step, 1 the crop step.
		 */
		void onGetCanceled(int stage);

		/**
		 * The message is the caught exception's message and may be null.
		 */
		void onGetFailed(String message);

		void onGetSucceed(Bitmap thumbnail);
	}

	public static void getPicture(Activity activity, VParams configs) {
		// the camera and crop screens are handed file:// addresses, which Android refuses by default since 7.0
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
		Intent intent;
		if (configs.get(CAMERA)) {
			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(configs.get(CAMERA_FILE)));
		} else {
			intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setType("image/*");
		}
		activity.startActivityForResult(intent, REQUEST_GET);
	}

	public static void handleActivityResult(Activity activity, VParams configs,
			IVGetPictureListener listener, int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_GET && requestCode != REQUEST_CROP) {
			return;
		}
		if (resultCode != Activity.RESULT_OK) {
			listener.onGetCanceled(requestCode == REQUEST_GET ? 0 : 1);
			return;
		}
		try {
			Uri uri;
			// After a crop or a camera shot the picture is in CAMERA_FILE; only a plain album pick
			// reads the returned URI.
			if (requestCode == REQUEST_CROP || configs.get(CAMERA)) {
				uri = Uri.fromFile(configs.get(CAMERA_FILE));
			} else {
				uri = data.getData();
			}
			if (requestCode == REQUEST_GET && configs.get(CROP)) {
				Intent intent = new Intent("com.android.camera.action.CROP");
				intent.setDataAndType(uri, "image/*");
				intent.putExtra("crop", "true");
				if (configs.get(CROP_WIDTH) > 0 && configs.get(CROP_HEIGHT) > 0) {
					intent.putExtra("outputX", configs.get(CROP_WIDTH));
					intent.putExtra("outputY", configs.get(CROP_HEIGHT));
				}
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(configs.get(CAMERA_FILE)));
				activity.startActivityForResult(intent, REQUEST_CROP);
				return;
			}
			InputStream in = activity.getContentResolver().openInputStream(uri);
			Bitmap bitmap;
			try {
				bitmap = BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
			if (bitmap == null) {
				listener.onGetFailed("图片读取失败");
				return;
			}
			if (configs.get(ZOOM_IN)) {
				Bitmap zoom = scale(bitmap, configs.get(ZOOM_IN_WIDTH));
				OutputStream out = new FileOutputStream(configs.get(ZOOM_IN_FILE));
				try {
					zoom.compress(Bitmap.CompressFormat.JPEG, configs.get(ZOOM_IN_QUALITY), out);
				} finally {
					out.close();
				}
			}
			// The thumbnail is scaled from the decoded original, not from the zoomed copy.
			listener.onGetSucceed(configs.get(THUMBNAIL) ? scale(bitmap, configs.get(THUMBNAIL_WIDTH)) : null);
		} catch (Exception e) {
			listener.onGetFailed(e.getMessage());
		}
	}

	/**
	 * Scales down to the width keeping the ratio; a width of 0 or more than the bitmap's keeps it.
	 */
	private static Bitmap scale(Bitmap bitmap, int width) {
		if (width <= 0 || width >= bitmap.getWidth()) {
			return bitmap;
		}
		// Example: 4000x3000 scaled to width 800 gives 3000 * 800 / 4000 = 600; the max keeps very
		// wide images at least 1 pixel high.
		int height = Math.max(1, bitmap.getHeight() * width / bitmap.getWidth());
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

}
