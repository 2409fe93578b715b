// Stand-in for doubango NGN's NgnUriUtils: without a SIP stack no number is callable.
package org.doubango.ngn.utils;

public class NgnUriUtils {
	public static String makeValidSipUri(String uri) {
		return null;
	}

	public static String getValidPhoneNumber(String uri) {
		return null;
	}
}
