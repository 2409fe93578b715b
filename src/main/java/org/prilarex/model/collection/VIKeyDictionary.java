/*
 * Stores values in a TreeMap, so entries and JSON output follow ascending keys.
 */
package org.prilarex.model.collection;

import java.util.Map;
import java.util.TreeMap;

/**
 * 以int为键的字典，键按升序保存
 */
public class VIKeyDictionary implements IVCollection {
	private static final long serialVersionUID = 1;
	private TreeMap<Integer, Object> mMap = new TreeMap<Integer, Object>();
	private int mAllocSize;

	public VIKeyDictionary(int allocSize) {
		mAllocSize = allocSize;
	}

	@Override
	public int count() {
		return mMap.size();
	}

	/**
	 * 至少为最大键加一
	 */
	public int getAllocSize() {
		// Example: allocSize 0 with keys 0 and 4 gives 5; an empty map gives allocSize itself.
		return mMap.isEmpty() ? mAllocSize : Math.max(mAllocSize, mMap.lastKey() + 1);
	}

	public boolean has(int key) {
		return mMap.containsKey(key);
	}

	public Object get(int key) {
		return mMap.get(key);
	}

	/**
	 * null存为无值
	 */
	public void put(int key, Object value) {
		if (value == null) {
			mMap.remove(key);
		} else {
			mMap.put(key, value);
		}
	}

	/**
	 * Unlike put, a null value here is kept as a present key.
	 */
	public void set(int key, Object value) {
		mMap.put(key, value);
	}

	public void remove(int key) {
		mMap.remove(key);
	}

	/**
	 * Returns the map's live entry view.
	 */
	public Iterable<Map.Entry<Integer, Object>> entries() {
		return mMap.entrySet();
	}

	@Override
	public void merge(IVCollection collection) {
		if (collection == this) {
			return;
		}
		if (!(collection instanceof VIKeyDictionary)) {
			throw new IllegalArgumentException("只能合并VIKeyDictionary");
		}
		// For keys present in both, the other dictionary's value wins.
		mMap.putAll(((VIKeyDictionary) collection).mMap);
	}

	@Override
	public void replace(IVCollection collection) {
		if (collection == this) {
			return;
		}
		// The self check above matters, because clearing first would leave nothing to copy.
		mMap.clear();
		merge(collection);
	}
}
