/*
 * Serializable data container behind a model, such as the int-keyed dictionary or the list.
 */
package org.prilarex.model.collection;

import java.io.Serializable;

public interface IVCollection extends Serializable {
	int count();

	/**
	 * 把collection中存在的成员复制到自身
	 */
	void merge(IVCollection collection);

	/**
	 * 使自身与collection相同
	 */
	void replace(IVCollection collection);
}
