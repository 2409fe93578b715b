/*
 * Supplies the callbacks for a String-to-Bitmap VCache: every entry reports size 0, and removal or
 * replacement triggers no action.
 */
package org.meltenor.mobile.data.cache;

import android.graphics.Bitmap;

public class VBitmapLruCacheListener implements IVLruCacheListener<String, Bitmap> {

	@Override
	public int getItemSize(String key, Bitmap value) {
		return 0;
	}

	@Override
	public void onItemRemoved(String key, Bitmap value) {
		
	}

	@Override
	public void onItemReplaced(String key, Bitmap oldValue, Bitmap newValue) {
		
	}
	
}
