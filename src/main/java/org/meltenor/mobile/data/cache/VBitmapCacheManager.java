/*
 * Holds a String-keyed Bitmap VCache capped at 5*1024*1024 size units, as measured by
 * VBitmapLruCacheListener.
 */
package org.meltenor.mobile.data.cache;

import android.graphics.Bitmap;

public class VBitmapCacheManager {
	private VCache<String, Bitmap> mCache;
	
	public VBitmapCacheManager() {
		mCache = new VCache<String, Bitmap>(5 * 1024 * 1024, new VBitmapLruCacheListener());
	}
	
	public void getBitmap(String url) {
	}
}
