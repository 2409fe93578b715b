/*
 * VCache calls these to size entries and to report evictions or replacements.
 */
package org.meltenor.mobile.data.cache;

public interface IVLruCacheListener<K, V> {
	public int getItemSize(K key, V value);
	public void onItemRemoved(K key, V value);
	public void onItemReplaced(K key, V oldValue, V newValue);
}
