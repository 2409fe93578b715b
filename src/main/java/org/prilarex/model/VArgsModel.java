/*
 * Reads positional arguments from its int-keyed dictionary; getInt and getLong accept either
 * integer box, and getModel loads from stored models or plain collections.
 */
package org.prilarex.model;

import org.prilarex.model.base.VInt;
import org.prilarex.model.base.VLong;
import org.prilarex.model.collection.IVCollection;
import org.prilarex.model.collection.VIKeyDictionary;

/**
 * 按位置保存的参数：int、long、String或模型
 */
public class VArgsModel extends AVIKeyDictionaryModel {
	private static final long serialVersionUID = 1;

	@Override
	protected int getMemberCount() {
		return 0;
	}

	/**
	 * 把第index个参数载入model并返回model
	 */
	public <T extends IVModel> T getModel(int index, T model) {
		// A missing index gives null and ends in the exception, like any non-model value.
		Object obj = getCollectionValue(index);
		if (obj instanceof IVModel) {
			model.setCollection(((IVModel) obj).getCollection());
		} else if (obj instanceof IVCollection) {
			model.setCollection((IVCollection) obj);
		} else {
			throw new VModelOperateException("参数不是模型:" + index);
		}
		return model;
	}

	@Override
	public int getInt(int index) {
		// A stored long is narrowed: 4294967297 stored as a long reads back from getInt as 1.
		return getNumber(index).intValue();
	}

	@Override
	public long getLong(int index) {
		return getNumber(index).longValue();
	}

	@Override
	public String getString(int index) {
		return super.getString(index);
	}

	private Number getNumber(int index) {
		Object obj = getCollectionValue(index);
		if (obj instanceof VInt) {
			return ((VInt) obj).value();
		} else if (obj instanceof VLong) {
			return ((VLong) obj).value();
		}
		throw new VModelOperateException("参数不是整数:" + index);
	}

	private Object getCollectionValue(int index) {
		// Assumes the collection is a VIKeyDictionary; any other type throws ClassCastException.
		return ((VIKeyDictionary) getCollection()).get(index);
	}
}
