/*
 * Ordered map of the files to upload, filled by chained add calls.
 */
package org.prilarex.comm;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 随请求上传的文件，键为表单字段名，按加入顺序
 */
public class VFilesData {
	private LinkedHashMap<String, VFileData> mFiles = new LinkedHashMap<String, VFileData>();

	/**
	 * Adding a key again replaces its file but keeps the key's first position, as LinkedHashMap
	 * does; returns this so calls can be chained.
	 */
	public VFilesData add(String key, File file) {
		mFiles.put(key, new VFileData(file));
		return this;
	}

	public int count() {
		return mFiles.size();
	}

	public Iterator<Map.Entry<String, VFileData>> iterator() {
		return mFiles.entrySet().iterator();
	}
}
