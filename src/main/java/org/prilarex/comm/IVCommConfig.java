package org.prilarex.comm;

import org.prilarex.model.serialize.EVSerializeFormat;

/**
 * Settings held as getter and setter pairs. getCharsetName gives the charset as a string rather
 * than as the enum.
 */
public interface IVCommConfig
{
    EVCharset getCharset();
    void setCharset(EVCharset charset);
    /** 
     * @Title: getCharsetName 
     * @Description: 获取字符集字符串
     * @result：String
     */
    String getCharsetName();
    EVHttpMethod getHttpMethod();
    void setHttpMethod(EVHttpMethod method);
    /** 
     * @Title: getSucceedCode 
     * @Description: 获取成功运行的代码
     * @result：int
     */
    int getSucceedCode();
    void setSucceedCode(int code);
    EVSerializeFormat getSerializeFormat();
    void setSerializeFormat(EVSerializeFormat format);
    String getHttpFieldName();
    void setHttpFieldName(String fieldName);
    boolean isDebug();
    void setDebug(boolean debug);
    /**
     * Heartbeat time is a count of seconds, as the long-socket transport reads it.
     */
    int getHeartbeatTime();
    void setHeartbeatTime(int seconds);
}
