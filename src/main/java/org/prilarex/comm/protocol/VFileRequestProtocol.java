/*
 * Extends the base request with a fifth slot that holds a VFileList of files attached to the
 * request. It marks itself as FILE_REQUEST, so its constructors store type code 2.
 */
package org.prilarex.comm.protocol;

import org.prilarex.comm.EVProtocolType;
import org.prilarex.comm.extra.VFileList;
import org.prilarex.model.IVModel;

public class VFileRequestProtocol extends VBaseRequestProtocol implements IVFileRequestProtocol
{
    public VFileRequestProtocol() {}
    /** 
     * @Title: 构造函数 
     * @Description: 用于自定义协议号，标签号,正文对象和文件组的构造函数
     * @param protocol 请阅读VBaseRequestProtocol
     * @param requestTag 请阅读VBaseRequestProtocol
     * @param reqBody 请阅读VBaseRequestProtocol
     * @param fileList 请求需要附带的几个文件
     */
    public VFileRequestProtocol(int protocol, long requestTag, IVModel reqBody, VFileList fileList)
    {
        // The super constructor calls getDefineType before FILE_LIST is written; this works
        // because the override returns a constant and reads no fields.
        super(protocol, requestTag, reqBody);
        putModel(FILE_LIST, fileList);
    }
    /** 
     * @Title: 构造函数 
     * @Description: 用于自定义协议号,正文对象和文件组的构造函数
     * @param protocol 请阅读VBaseRequestProtocol
     * @param reqBody 请阅读VBaseRequestProtocol
     * @param fileList 请求需要附带的几个文件
     */
    public VFileRequestProtocol(int protocol, IVModel reqBody, VFileList fileList)
    {
        super(protocol, reqBody);
        putModel(FILE_LIST, fileList);
    }
    
    public static final int FILE_LIST = BODY + 1; //请求有可能随带的文件列表
    protected static final int LAST_KEY = FILE_LIST;
    @Override
    protected EVProtocolType getDefineType()
    {
        return EVProtocolType.FILE_REQUEST;
    }
    /**
     * Returns 5, covering slots 0 to 4.
     */
    @Override
    protected int getMemberCount()
    {
        return LAST_KEY + 1;
    }
    @Override
    public VFileList getFileList()
    {
        return (VFileList)getModel(FILE_LIST, VFileList.class);
    }
    /**
     * True only when the FILE_LIST slot exists, which callers can check before calling
     * getFileList.
     */
    @Override
    public boolean hasFileList()
    {
        return has(FILE_LIST);
    }
}
