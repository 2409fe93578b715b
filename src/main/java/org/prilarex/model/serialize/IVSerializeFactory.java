/*
 * Turns objects into text and loads text into a given object.
 */
package org.prilarex.model.serialize;

public interface IVSerializeFactory {
	String serialize(Object model);

	/**
	 * 把文本载入model并返回model
	 */
	<T> T deserialize(String content, T model);
}
