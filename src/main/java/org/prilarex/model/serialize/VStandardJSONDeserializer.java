/*
 * Turns JSON text into an IVCollection through a VJSONCodec built with false, making a new codec
 * on every call.
 */
package org.prilarex.model.serialize;

import org.prilarex.model.VModelException;
import org.prilarex.model.collection.IVCollection;

public class VStandardJSONDeserializer {
	public IVCollection deserialize(String content) throws VModelException {
		return new VJSONCodec(false).deserialize(content);
	}
}
