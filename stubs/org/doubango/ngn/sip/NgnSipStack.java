// Stand-in for doubango NGN's NgnSipStack: no ENUM lookups.
package org.doubango.ngn.sip;

public class NgnSipStack {
	public String dnsENUM(String service, String e164, String domain) {
		return null;
	}
}
