/*
 * Describes a file as a three-slot keyed model holding its key, path and length. The File object
 * and its local path stay in fields outside the slots.
 */
package org.prilarex.comm.extra;

import java.io.File;

import org.prilarex.model.AVIKeyDictionaryModel;

public class VFile extends AVIKeyDictionaryModel
{
    public VFile()
    {
        
    }
    /**
     * File.length() returns 0 for a missing file, so LENGTH is then 0.
     */
    public VFile(String key, File f)
    {
        mFile = f;
        mRealPath = mFile.getPath();
        putString(KEY, key);
        putLong(LENGTH, mFile.length());
        putString(PATH, mRealPath);
    }
    
    private static final int KEY = 0;
    private static final int PATH = 1;
    private static final int LENGTH = 2;

    @Override
    protected int getMemberCount()
    {
        return 3;
    }
    
    public String getKey()
    {
        return getString(KEY);
    }
    private File mFile = null;
    private String mRealPath = null;
    public File getFile()
    {
        return mFile;
    }
    /**
     * Changes only the fields: for a VFile made with a.txt, setFile with b.txt makes getRealPath
     * return b.txt, while getClientPath and getLength still reflect a.txt.
     */
    public void setFile(File f)
    {
        mFile = f;
        mRealPath = mFile.getPath();
    }
    public long getLength()
    {
        return getLong(LENGTH);
    }
    public String getClientPath()
    {
        return getString(PATH);
    }
    public String getRealPath()
    {
        return mRealPath;
    }
}
