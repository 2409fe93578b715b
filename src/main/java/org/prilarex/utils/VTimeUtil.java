/*
 * Formats a millisecond timestamp with a SimpleDateFormat pattern built from the requested units.
 * Date units go into one part, clock units into another, and the two parts are joined by a space.
 */
package org.prilarex.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class VTimeUtil {
	public static long getTimeMillis() {
		return System.currentTimeMillis();
	}

	/**
	 * 只显示units中的时间单位，如{YEAR, MONTH, DAY}为"2014-05-06"
	 */
	public static String getTimeText(long time, EVTimeUnit[] units) {
		StringBuilder date = new StringBuilder();
		StringBuilder clock = new StringBuilder();
		// Units are appended in array order, not calendar order, so {DAY, MONTH} gives dd-MM; a
		// repeated unit is repeated in the pattern.
		for (EVTimeUnit unit : units) {
			switch (unit) {
			case YEAR:
				append(date, "-", "yyyy");
				break;
			case SHORT_YEAR:
				append(date, "-", "yy");
				break;
			case MONTH:
				append(date, "-", "MM");
				break;
			case DAY:
				append(date, "-", "dd");
				break;
			case HOUR:
				append(clock, ":", "HH");
				break;
			case MINUTE:
				append(clock, ":", "mm");
				break;
			case SECOND:
				append(clock, ":", "ss");
				break;
			case MILLISECOND:
				// Milliseconds take a dot, so {SECOND, MILLISECOND} gives ss.SSS, while
				// MILLISECOND alone gives just SSS.
				append(clock, ".", "SSS");
				break;
			}
		}
		// For example, {YEAR, MONTH, DAY, HOUR, MINUTE} yields yyyy-MM-dd HH:mm. With only one
		// part there is no space, and an empty array gives an empty pattern and an empty string.
		String pattern = date.length() > 0 && clock.length() > 0 ? date + " " + clock : date.toString() + clock;
		// Each call builds its own formatter, using the default time zone.
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
	}

	private static void append(StringBuilder sb, String separator, String field) {
		if (sb.length() > 0) {
			sb.append(separator);
		}
		sb.append(field);
	}
}
