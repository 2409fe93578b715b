/*
 * Counts a character as space if either Java whitespace or Unicode space-char rules accept it,
 * which adds no-break spaces.
 */
package com.wt.tutor.mobile.core;

public class WStringWhiteSpaceUtil {

	public static boolean checkIsWhiteSpace(char c) {
		return Character.isWhitespace(c) || Character.isSpaceChar(c);
	}

}
