/*
 * Chooses between the two JSON layouts described on VJSONCodec.
 */
package org.prilarex.model.serialize;

public enum EVSerializeFormat {
	FAST_JSON, STANDARD_JSON
}
