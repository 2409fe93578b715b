package org.prilarex.comm;

/**
 * Declaration order fixes ordinal(), so reordering shifts every later constant.
 */
public enum EVDataType
{
    BASE,//文本方式的HTTP请求数据
    FILE,//带有文件的HTTP请求数据
    BYTE;//带有字节数组对象的HTTP请求对象
}
