/*
 * Keeps an ordered list of VByte items together with a HashMap index from key to item, and each
 * method that changes the list also updates the index.
 */
package org.prilarex.comm.extra;

import java.util.HashMap;

import org.prilarex.model.AVListModel;
import org.prilarex.model.collection.IVCollection;
import org.prilarex.model.collection.VList;

public class VByteList extends AVListModel<VByte>
{
    private HashMap<String, VByte> mBytes = new HashMap<String, VByte>();
    public VByteList()
    {
        
    }
    public boolean hasBytes(String key)
    {
        return mBytes.containsKey(key);
    }
    /**
     * With a duplicate key both items stay in the list, but the index keeps only the later one.
     */
    @Override
    public AVListModel<VByte> add(VByte item)
    {
        super.add(item);
        mBytes.put(item.getKey(), item);
        return this;
    }
    public VByteList add(String key, byte[] b)
    {
        VByte bytes = new VByte(key, b);
        add(bytes);
        return this;
    }
    /**
     * Assumes the collection is a VList, otherwise the cast throws ClassCastException.
     */
    public void clear()
    {
        ((VList) getCollection()).clear();
        mBytes.clear();
    }
    public VByte get(String key)
    {
        return mBytes.get(key);
    }
    /**
     * Rebuilds the key index from the newly set collection; the null branch covers a call made
     * before the field initializer has run.
     */
    @Override
    public void setCollection(IVCollection c)
    {
        super.setCollection(c);
        if(mBytes != null)
            mBytes.clear();
        else
            mBytes = new HashMap<String, VByte>();
        int count = count();
        for(int i=0; i<count; i++)
        {
            VByte item = get(i);
            mBytes.put(item.getKey(), item);
        }
    }
}
