/*
 * Accepts a name only if it is non-empty and every char lies between U+4E00 and U+9FA5, a range of
 * CJK unified ideographs. Example: any space or Latin letter fails.
 */
package com.wt.tutor.mobile.core;

public class VChineseStringUtil {

	public static boolean checkNameChinese(String name) {
		if (name == null || name.length() == 0) {
			return false;
		}
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			if (c < '\u4e00' || c > '\u9fa5') {
				return false;
			}
		}
		return true;
	}

}
