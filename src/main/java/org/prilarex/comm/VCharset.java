/*
 * Maps an EVCharset value to the charset name string used for encoding text.
 */
package org.prilarex.comm;

public class VCharset
{
    public static String getCharsetString(EVCharset charset)
    {
        // 未知或为空的字符集默认使用UTF-8
        return charset == EVCharset.UTF_8 ? "UTF-8" : charset == EVCharset.GBK ? "GBK" : "UTF-8";
    }
}
