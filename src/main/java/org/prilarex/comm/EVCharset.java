/*
 * Character sets a communication config can choose; VCommConfig starts with UTF_8.
 */
package org.prilarex.comm;

public enum EVCharset {
	UTF_8, GBK
}
