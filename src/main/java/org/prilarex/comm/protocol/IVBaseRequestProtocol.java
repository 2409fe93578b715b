/*
 * Read access to a request's protocol number, tag, type and body, with the body decoded into a
 * given model class.
 */
package org.prilarex.comm.protocol;

import org.prilarex.comm.EVProtocolType;
import org.prilarex.model.IVModel;

public interface IVBaseRequestProtocol extends IVModel
{
    int getProtocol();
    EVProtocolType getType();
    long getTag();
    IVModel getBody(Class<? extends IVModel> modelClass);
}
