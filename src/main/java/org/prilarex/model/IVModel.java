/*
 * A serializable model whose data is exposed as an IVCollection, which can be merged, replaced,
 * counted and converted to and from text in an EVSerializeFormat.
 */
package org.prilarex.model;

import java.io.Serializable;

import org.prilarex.model.collection.IVCollection;
import org.prilarex.model.serialize.EVSerializeFormat;

public interface IVModel extends Serializable {
	void merge(IVModel model);

	void replace(IVModel model);

	IVCollection getCollection();

	void setCollection(IVCollection collection);

	int count();

	String serialize(EVSerializeFormat format) throws VModelException;

	void deserialize(EVSerializeFormat format, String content) throws VModelException;
}
