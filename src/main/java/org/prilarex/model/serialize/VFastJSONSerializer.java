/*
 * Writes a dictionary or list as FAST_JSON text, using a new codec for each call.
 */
package org.prilarex.model.serialize;

import org.prilarex.model.VModelException;
import org.prilarex.model.collection.IVCollection;

public class VFastJSONSerializer {
	public String serialize(IVCollection collection) throws VModelException {
		return new VJSONCodec(true).serialize(collection);
	}
}
