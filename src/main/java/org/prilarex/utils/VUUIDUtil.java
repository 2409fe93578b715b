/*
 * Returns an identifier kept in a file, creating and saving a random UUID on first use or when the
 * file holds only whitespace. The method is static synchronized, so within one JVM two callers
 * cannot both generate and write different codes.
 */
package org.prilarex.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class VUUIDUtil {
	/**
	 * 读取文件中保存的识别码，没有则生成一个并保存
	 */
	public static synchronized String getIdentifyCode(File file) {
		try {
			if (file.exists()) {
				FileInputStream in = new FileInputStream(file);
				try {
					byte[] bytes = new byte[(int) file.length()];
					int len = 0;
					// read may return fewer bytes than asked for, so this loops until the buffer
					// is full or the stream ends; a file shorter than its reported length leaves
					// len below it.
					while (len < bytes.length) {
						int n = in.read(bytes, len, bytes.length - len);
						if (n < 0) {
							break;
						}
						len += n;
					}
					String code = new String(bytes, 0, len, "UTF-8").trim();
					// A blank file falls through and is overwritten with a fresh code.
					if (code.length() > 0) {
						return code;
					}
				} finally {
					in.close();
				}
			}
			String code = UUID.randomUUID().toString();
			FileOutputStream out = new FileOutputStream(file);
			try {
				out.write(code.getBytes("UTF-8"));
			} finally {
				out.close();
			}
			return code;
		} catch (IOException e) {
			e.printStackTrace();
			return UUID.randomUUID().toString();
		}
	}
}
