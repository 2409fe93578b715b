package org.meltenor.mobile.data.cache;

/**
 * K means Key<br>
 * V means Value<br>
 *
 */
public interface IVCache<K, V> {
	/**
	 * Returns the value for key, or null when absent.
	 */
	public V get(K key);
	public void put(K key, V value);
	public void clear();
	public int count();
}
