/*
 * Parses FAST_JSON text into a dictionary or list, using a new codec for each call.
 */
package org.prilarex.model.serialize;

import org.prilarex.model.VModelException;
import org.prilarex.model.collection.IVCollection;

public class VFastJSONDeserializer {
	public IVCollection deserialize(String content) throws VModelException {
		return new VJSONCodec(true).deserialize(content);
	}
}
