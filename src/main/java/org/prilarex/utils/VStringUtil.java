/*
 * Small string helpers: a null-or-empty test, and changing the first letter of each segment to
 * upper case.
 */
package org.prilarex.utils;

public class VStringUtil {
	public static boolean isNullOrEmpty(String text) {
		// Only null and "" count as empty; " " does not.
		return text != null ? text.equals("") : true;
	}

	public static String toTitleCase(String text) {
		// "abc" becomes "Abc"; null throws.
		return text.isEmpty() ? text : text.substring(0, 1).toUpperCase() + text.substring(1);
	}

	/**
	 * 表达式中每段都转为首字符大写
	 * */
	public static String toSplitTitleCase(String text, String split) {
		StringBuilder sb = new StringBuilder();
		// split takes a regex, so "." must be escaped. Example: "user_name" with "_" gives
		// "UserName". Empty segments in the middle are kept unchanged, and trailing empty segments
		// are dropped.
		String[] strs = text.split(split);
		for (String s : strs) {
			sb.append(toTitleCase(s));
		}
		return sb.toString();
	}

	/**
	 * 表达式中每段都转为首字符大写,指定范围内
	 * */
	public static String toSplitTitleCase(String text, String split, int start, int length) {
		StringBuilder sb = new StringBuilder();
		String[] strs = text.split(split);
		int i = start;
		// Uses segments start to start+length-1: "a_b_c" with start 1 and length 2 gives "BC". An
		// index past the last segment throws ArrayIndexOutOfBoundsException.
		for (int count = i + length; i < count; i++) {
			sb.append(toTitleCase(strs[i]));
		}
		return sb.toString();
	}

	/**
	 * 表达式中每段都转为首字符大写,然后加上前缀
	 * */
	public static String toSplitTitleCase(String text, String split, String prefix) {
		return prefix + toSplitTitleCase(text, split);
	}
}
