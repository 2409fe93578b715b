// Stand-in for doubango NGN's NgnConfigurationEntry: the configuration keys the app sets.
package org.doubango.ngn.utils;

/**
 * Configuration keys, each string equal to its constant's name.
 */
public class NgnConfigurationEntry {
	public static final String NETWORK_PCSCF_HOST = "NETWORK_PCSCF_HOST";
	public static final String NETWORK_REALM = "NETWORK_REALM";
	public static final String IDENTITY_IMPU = "IDENTITY_IMPU";
	public static final String IDENTITY_DISPLAY_NAME = "IDENTITY_DISPLAY_NAME";
	public static final String IDENTITY_IMPI = "IDENTITY_IMPI";
	public static final String IDENTITY_PASSWORD = "IDENTITY_PASSWORD";
	public static final String GENERAL_ENUM_DOMAIN = "GENERAL_ENUM_DOMAIN";
}
