/*
 * Base for response writers that provides config storage. Subclasses implement
 * writeResponsePacket.
 */
package org.prilarex.response.io;

import org.prilarex.response.AVResponseConfigurable;

public abstract class AVResponseIO extends AVResponseConfigurable implements IVResponseIO {

}
