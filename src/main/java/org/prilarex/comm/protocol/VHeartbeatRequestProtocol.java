/*
 * Request with no extra slots whose constructors record type HEARTBEAT, code 0, in the TYPE slot.
 */
package org.prilarex.comm.protocol;

import org.prilarex.comm.EVProtocolType;
import org.prilarex.model.IVModel;

public class VHeartbeatRequestProtocol extends VBaseRequestProtocol implements IVHeartbeatRequestProtocol
{
    /**
     * Unlike the other no-argument constructors here, it fills the slots: protocol -1, the default
     * tag and a null body.
     */
    public VHeartbeatRequestProtocol() {this(-1, null);}
    public VHeartbeatRequestProtocol(int protocol, long requestTag, IVModel model)
    {
        super(protocol, requestTag, model);
    }
    
    public VHeartbeatRequestProtocol(int protocol, IVModel model)
    {
        super(protocol, model);
    }
    
    @Override
    protected EVProtocolType getDefineType()
    {
        return EVProtocolType.HEARTBEAT;
    }
}
