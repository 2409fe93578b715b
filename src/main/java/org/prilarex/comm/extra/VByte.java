/*
 * Holds a named byte array as a two-slot keyed model. The array stays in a field, and only its key
 * and length go into the slots.
 */
package org.prilarex.comm.extra;

import org.prilarex.model.AVIKeyDictionaryModel;

public class VByte extends AVIKeyDictionaryModel
{
    public VByte()
    {
        
    }
    /**
     * A null array throws NullPointerException when its length is read.
     */
    public VByte(String key, byte[] b)
    {
        mBytes = b;
        putString(KEY, key);
        putInt(LENGTH, mBytes.length);
    }
    
    private static final int KEY = 0;
    private static final int LENGTH = 1;

    @Override
    protected int getMemberCount()
    {
        return 2;
    }
    
    public String getKey()
    {
        return getString(KEY);
    }
    public void setKey(String key)
    {
        putString(KEY, key);
    }
    private byte[] mBytes = null;
    public byte[] getByte()
    {
        return mBytes;
    }
    public int getLength()
    {
        return getInt(LENGTH);
    }
    /**
     * Keeps the LENGTH slot in step with the array, so a 4-byte array stores 4.
     */
    public void setByte(byte[] b)
    {
        mBytes = b;
        putInt(LENGTH, mBytes.length);
    }
}
