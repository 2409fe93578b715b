/*
 * Adapts the support library's LruCache to IVCache and routes its sizing and removal hooks to an
 * optional listener. Each hook reads mListener when it runs, so setListener changes how an
 * existing cache behaves.
 */
package org.meltenor.mobile.data.cache;

import android.support.v4.util.LruCache;

public class VCache<K, V> implements IVCache<K, V> {
	private IVLruCacheListener<K, V> mListener;
	private LruCache<K, V> mCache;
	
	public VCache() {
		this(5 * 1024 * 1024, null);
	}
	
	/**
	 * 
	 * @param maxByteCount maximum total size, measured with the listener's item sizes
	 *                     (or as an entry count when there is no listener).
	 */
	public VCache(int maxByteCount, IVLruCacheListener<K, V> listener) {
		mListener = listener;
		
		mCache = new LruCache<K, V>(maxByteCount) {
			@Override
			protected int sizeOf(K key, V value) {
				// With no listener, LruCache counts each entry as 1, so the limit becomes an entry
				// count.
				return mListener == null ? super.sizeOf(key, value) : mListener.getItemSize(key, value);
			}
			
			@Override
			protected void entryRemoved(boolean evicted, K key, V oldValue, V newValue) {
				if (mListener == null) {
					super.entryRemoved(evicted, key, oldValue, newValue);
				} else {
					// LruCache passes evicted=true for trimming and evictAll; putting over an
					// existing key passes false, which is reported as a replacement.
					if (evicted) {
						mListener.onItemRemoved(key, oldValue);
					} else {
						mListener.onItemReplaced(key, oldValue, newValue);
					}					
				}
			}
		};
	}

	public void setListener(IVLruCacheListener<K, V> listener) {
		mListener = listener;
	}
	
	@Override
	public V get(K key) {
		return mCache.get(key);
	}

	@Override
	public void put(K key, V value) {
		mCache.put(key, value);
	}

	@Override
	public void clear() {
		mCache.evictAll();
	}

	@Override
	public int count() {
		// LruCache.size() sums the sizeOf results, so with a listener this is the measured total,
		// not the number of entries.
		return mCache.size();
	}
}
