/*
 * Holds one file for upload, as created by VFilesData.add.
 */
package org.prilarex.comm;

import java.io.File;

public class VFileData {
	private File mFile;

	public VFileData(File file) {
		mFile = file;
	}

	public File getFile() {
		return mFile;
	}
}
