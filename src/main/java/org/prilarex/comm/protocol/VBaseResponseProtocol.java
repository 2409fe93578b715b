package org.prilarex.comm.protocol;

import org.prilarex.comm.EVProtocolType;
import org.prilarex.model.IVModel;

public class VBaseResponseProtocol extends VBaseRequestProtocol implements IVBaseResponseProtocol
{
    public VBaseResponseProtocol() {}
    /** 
     * @Title: 构造函数 
     * @Description: 用于自定义协议号，标签号和正文对象的构造函数
     * @param protocol 请阅读VBaseRequestProtocol
     * @param requestTag 请阅读VBaseRequestProtocol
     * @param model 请阅读VBaseRequestProtocol
     * @param resultCode 返回码
     * @param description 返回码说明
     */
    public VBaseResponseProtocol(int protocol, long requestTag, IVModel model, int resultCode, String description)
    {
        // The base constructor stores the TEXT_RESPONSE code, 4, through getDefineType.
        super(protocol, requestTag, model);
        putInt(RESULT_CODE, resultCode);
        putString(DESCRIPTION, description);
    }
    /** 
     * @Title: 构造函数 
     * @Description: 用于自定义协议号和正文对象的构造函数
     * @param protocol 请阅读VBaseRequestProtocol
     * @param model 请阅读VBaseRequestProtocol
     * @param resultCode 返回码
     * @param description 返回码说明
     */
    public VBaseResponseProtocol(int protocol, IVModel model, int resultCode, String description)
    {
        super(protocol, model);
        putInt(RESULT_CODE, resultCode);
        putString(DESCRIPTION, description);
    }
    
    /**
     * RESULT_CODE is 4 and DESCRIPTION is 5, giving a member count of 6. Key 4 is the same number
     * that byte and file requests use for their lists.
     */
    public static final int RESULT_CODE = BODY + 1;  //返回码
    public static final int DESCRIPTION = RESULT_CODE + 1; //返回码描述
    protected static final int LAST_KEY = DESCRIPTION;
    @Override
    protected int getMemberCount()
    {
        return LAST_KEY + 1;
    }

    @Override
    public int getResultCode()
    {
        return getInt(RESULT_CODE);
    }

    /**
     * Returns null when no description was stored.
     */
    @Override
    public String getDescription()
    {
        return has(DESCRIPTION) ? getString(DESCRIPTION) : null;
    }
    
    @Override
    protected EVProtocolType getDefineType()
    {
        return EVProtocolType.TEXT_RESPONSE;
    }
    /** 
     * @Title: getErrorResponseData 
     * @Description: 获取一些特殊协议号，类似心跳协议的错误响应数据
     * @result：VBaseResponseProtocol
     */
    public static VBaseResponseProtocol getErrorResponseData(int protocol, long requestTag, int resultCode, String description)
    {
        // No body is stored, so getBody on the result returns null.
        return new VBaseResponseProtocol(protocol, requestTag, null, resultCode, description);
    }
}
