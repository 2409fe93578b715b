/*
 * Extends the base request with a fifth slot that holds a VByteList of named byte arrays. It marks
 * itself as BYTES_REQUEST, so its constructors store type code 3.
 */
package org.prilarex.comm.protocol;

import org.prilarex.comm.EVProtocolType;
import org.prilarex.comm.extra.VByteList;
import org.prilarex.model.IVModel;

public class VByteRequestProtocol extends VBaseRequestProtocol implements IVByteRequestProtocol
{

    public VByteRequestProtocol() {}
    
    /**
     * @param protocol 请阅读VBaseRequestProtocol
     * @param requestTag 请阅读VBaseRequestProtocol
     * @param reqBody 请阅读VBaseRequestProtocol
     * @param bytesList 请求需要附带的二进制数据组
     */
    public VByteRequestProtocol(int protocol, long requestTag, IVModel reqBody, VByteList bytesList)
    {
        super(protocol, requestTag, reqBody);
        putModel(BYTES_LIST, bytesList);
    }
    
    /**
     * @param protocol 请阅读VBaseRequestProtocol
     * @param reqBody 请阅读VBaseRequestProtocol
     * @param bytesList 请求需要附带的二进制数据组
     */
    public VByteRequestProtocol(int protocol, IVModel reqBody, VByteList bytesList)
    {
        super(protocol, reqBody);
        putModel(BYTES_LIST, bytesList);
    }
    
    /**
     * Slot 4 follows BODY; VFileRequestProtocol uses the same number for its file list, so slot
     * numbers have meaning only within one class.
     */
    public static final int BYTES_LIST = BODY + 1; //请求需要附带的二进制数据组
    protected static final int LAST_KEY = BYTES_LIST;
    
    /**
     * Returns 5, so the slot count covers BYTES_LIST.
     */
    @Override
    protected int getMemberCount()
    {
        return LAST_KEY + 1;
    }
    
    @Override
    protected EVProtocolType getDefineType()
    {
        return EVProtocolType.BYTES_REQUEST;
    }
    /**
     * getModel decodes the slot as a VByteList, and the cast relies on that class argument.
     */
    @Override
    public VByteList getByteList()
    {
        return (VByteList)getModel(BYTES_LIST, VByteList.class);
    }
    @Override
    public boolean hasByteList()
    {
        return has(BYTES_LIST);
    }
}
