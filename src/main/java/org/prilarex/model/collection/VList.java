/*
 * Holds list elements in order in an ArrayList; an index out of range throws
 * IndexOutOfBoundsException.
 */
package org.prilarex.model.collection;

import java.util.ArrayList;

/**
 * 列表模型的collection，元素为模型或未包装的collection
 */
public class VList implements IVCollection {
	private static final long serialVersionUID = 1;
	private ArrayList<Object> mList = new ArrayList<Object>();

	@Override
	public int count() {
		return mList.size();
	}

	public Object get(int index) {
		return mList.get(index);
	}

	public void set(int index, Object value) {
		// AVListModel uses this to replace a plain collection with its wrapped model.
		mList.set(index, value);
	}

	public void add(Object value) {
		mList.add(value);
	}

	public void clear() {
		mList.clear();
	}

	@Override
	public void merge(IVCollection collection) {
		if (collection == this) {
			return;
		}
		if (!(collection instanceof VList)) {
			throw new IllegalArgumentException("只能合并VList");
		}
		// a list merged into a list is appended (the older screens join the online, busy and offline lists so)
		VList list = (VList) collection;
		for (int i = 0; i < list.count(); i++) {
			// Element objects are shared with the other list, not copied.
			mList.add(list.get(i));
		}
	}

	@Override
	public void replace(IVCollection collection) {
		if (collection == this) {
			return;
		}
		// The self check comes first because clearing would otherwise empty the source too.
		mList.clear();
		merge(collection);
	}
}
