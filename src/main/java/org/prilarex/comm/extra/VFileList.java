/*
 * Keeps an ordered list of VFile items plus a HashMap index from key to item. Each method that
 * changes the list also updates the index, so hasFile and get(String) answer from the index.
 */
package org.prilarex.comm.extra;

import java.io.File;
import java.util.HashMap;

import org.prilarex.model.AVListModel;
import org.prilarex.model.collection.IVCollection;
import org.prilarex.model.collection.VList;

public class VFileList extends AVListModel<VFile>
{
    private HashMap<String, VFile> mFiles = new HashMap<String, VFile>();
    public VFileList()
    {
        
    }
    public boolean hasFile(String key)
    {
        return mFiles.containsKey(key);
    }
    /**
     * A duplicate key leaves both items in the list, while the index keeps only the later one.
     */
    @Override
    public AVListModel<VFile> add(VFile item)
    {
        super.add(item);
        mFiles.put(item.getKey(), item);
        return this;
    }
    public VFileList add(String key, File f)
    {
        VFile file = new VFile(key, f);
        add(file);
        return this;
    }
    public VFileList add(String key, String path)
    {
        return add(key, new File(path));
    }
    /**
     * Needs the collection to be a VList, otherwise the cast throws ClassCastException.
     */
    public void clear()
    {
        ((VList) getCollection()).clear();
        mFiles.clear();
    }
    public VFile get(String key)
    {
        return mFiles.get(key);
    }
    /**
     * Re-indexes every item of the new collection; the null branch covers a call made before the
     * field initializer has run.
     */
    @Override
    public void setCollection(IVCollection c)
    {
        super.setCollection(c);
        if(mFiles != null)
            mFiles.clear();
        else
            mFiles = new HashMap<String, VFile>();
        int count = count();
        for(int i=0; i<count; i++)
        {
            VFile item = get(i);
            mFiles.put(item.getKey(), item);
        }
    }
}
