/*
 * Turns an IVCollection into JSON text through a VJSONCodec built with false, making a new codec
 * on every call.
 */
package org.prilarex.model.serialize;

import org.prilarex.model.VModelException;
import org.prilarex.model.collection.IVCollection;

public class VStandardJSONSerializer {
	public String serialize(IVCollection collection) throws VModelException {
		return new VJSONCodec(false).serialize(collection);
	}
}
