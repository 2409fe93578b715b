// Stand-in for xUtils' BitmapUtils (com.lidroid.xutils): loads an image URL into a view on a worker thread,
// showing the loading bitmap at once and the failed bitmap when the fetch or decode fails.
package com.lidroid.xutils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

public class BitmapUtils {
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);

	private final Context mContext;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	private BitmapUtils(Context context) {
		mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static BitmapUtils create(Context context) {
		return new BitmapUtils(context);
	}

	public void display(View container, String url, Bitmap loading, Bitmap loadFailed) {
		display(container, url, 0, 0, loading, loadFailed);
	}

	public void display(final View container, final String url, final int width, final int height,
			final Bitmap loading, final Bitmap loadFailed) {
		container.setTag(url);
		show(container, loading);
		if (url == null || url.length() == 0) {
			show(container, loadFailed);
			return;
		}
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(url, width, height);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (url.equals(container.getTag())) {
							show(container, bitmap != null ? bitmap : loadFailed);
						}
					}
				});
			}
		});
	}

	/**
	 * Fetches the URL again on every display call, unlike xUtils' BitmapUtils, which keeps loaded
	 * bitmaps in memory and disk caches.
	 */
	private static Bitmap load(String url, int width, int height) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			try {
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				if (bitmap != null && width > 0 && height > 0) {
					bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
				}
				return bitmap;
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	@SuppressWarnings("deprecation")
	private void show(View container, Bitmap bitmap) {
		if (bitmap == null) {
			return;
		}
		if (container instanceof ImageView) {
			((ImageView) container).setImageBitmap(bitmap);
		} else {
			container.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), bitmap));
		}
	}
}
