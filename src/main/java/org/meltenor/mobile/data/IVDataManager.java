package org.meltenor.mobile.data;

/**
 *
 * @param <K> that mean "key class"
 * @param <V> that mean "value class"
 */
public interface IVDataManager<K, V> {
	/**
	 * Requests the data stored under key; this call returns nothing.
	 */
	void getData(K key);
}
