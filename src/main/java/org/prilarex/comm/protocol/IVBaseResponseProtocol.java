/*
 * Adds a result code and its description to the request view.
 */
package org.prilarex.comm.protocol;

public interface IVBaseResponseProtocol extends IVBaseRequestProtocol
{
    int getResultCode();
    String getDescription();
}
