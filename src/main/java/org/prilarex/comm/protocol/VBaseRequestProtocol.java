/*
 * Stores a request as a keyed model with protocol, tag, type and body slots, and is the base for
 * the byte, file, heartbeat and response protocols. Subclasses add slots after BODY and override
 * two methods: getDefineType, which each constructor calls to write the TYPE code, and
 * getMemberCount, which sizes the slots.
 */
package org.prilarex.comm.protocol;

import org.prilarex.comm.EVProtocolType;
import org.prilarex.comm.VProtocolType;
import org.prilarex.model.AVIKeyDictionaryModel;
import org.prilarex.model.IVModel;
import org.prilarex.utils.VTimeUtil;

public class VBaseRequestProtocol extends AVIKeyDictionaryModel implements IVBaseRequestProtocol
{
    public VBaseRequestProtocol() {}
    /** 
     * @Title: 构造函数 
     * @Description: 用于自定义协议号，标签号和正文对象的构造函数
     * @param protocol 功能协议号
     * @param requestTag 请求标签号
     * @param model 请求正文，含有的请求内容
     */
    public VBaseRequestProtocol(int protocol, long requestTag, IVModel model)
    {
        super();
        putInt(PROTOCOL, protocol);
        putLong(TAG, requestTag);
        // getDefineType is overridable and runs during construction, before any subclass field is
        // initialized, so a subclass instance stores its own type code, for example 2 for a file
        // request.
        putInt(TYPE, VProtocolType.getTypeCode(getDefineType()));
        putModel(BODY, model);
    }
    /** 
     * @Title: 构造函数 
     * @Description: 用于自定义协议号和正文对象的构造函数，标签号使用默认值
     * @param protocol 功能协议号
     * @param model 请求正文，含有的请求内容
     */
    public VBaseRequestProtocol(int protocol, IVModel model)
    {
        super();
        putInt(PROTOCOL, protocol);
        long tag = getDefaultTag();
        putLong(TAG, tag);
        putInt(TYPE, VProtocolType.getTypeCode(getDefineType()));
        putModel(BODY, model);
    }
    
    public static final int PROTOCOL = 0;       //协议号
    public static final int TAG = 1;            //标签号
    public static final int TYPE = 2;           //请求类型
    public static final int BODY = 3;           //请求的正文（也就是请求的真实内容）
    /**
     * Static fields are hidden, not overridden, so each subclass that adds slots must redefine
     * both LAST_KEY and getMemberCount; here the count is 3 + 1 = 4.
     */
    protected static final int LAST_KEY = BODY;
    @Override
    protected int getMemberCount()
    {
        return LAST_KEY + 1;
    }
    
    @Override
    public IVModel getBody(Class<? extends IVModel> modelClass)
    {
        // Returns null when the BODY slot is absent instead of decoding it.
        return has(BODY) ? getModel(BODY, modelClass) : null;
    }
    @Override
    public int getProtocol()
    {
        return getInt(PROTOCOL);
    }
    @Override
    public long getTag()
    {
        return getLong(TAG);
    }
    @Override
    public EVProtocolType getType()
    {
        return VProtocolType.getType(getInt(TYPE));
    }
    //用于构造函数，获取默认的标签
    protected long getDefaultTag()
    {
        return VTimeUtil.getTimeMillis();
    }
    //用于构造函数，获取特定的类型
    protected EVProtocolType getDefineType()
    {
        return EVProtocolType.TEXT_REQUEST;
    }
}
