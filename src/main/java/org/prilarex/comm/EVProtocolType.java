package org.prilarex.comm;

/**
 * Wire codes come from VProtocolType, not from ordinal(). Add a case to both of its switches when
 * adding a constant.
 */
public enum EVProtocolType
{
    HEARTBEAT,       //心跳型请求
    TEXT_REQUEST,    //文本数据请求
    FILE_REQUEST,    //带有文件的请求
    BYTES_REQUEST,   //二进制数据的请求
    TEXT_RESPONSE    //文本数据的响应
}
