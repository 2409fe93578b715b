/*
 * HTTP methods a communication config can choose; VCommConfig starts with HTTP_POST.
 */
package org.prilarex.comm;

public enum EVHttpMethod {
	HTTP_GET, HTTP_POST, HTTP_ALL
}
