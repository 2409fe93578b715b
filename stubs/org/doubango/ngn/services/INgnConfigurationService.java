// Stand-in for doubango NGN's INgnConfigurationService.
package org.doubango.ngn.services;

public interface INgnConfigurationService {
	boolean putString(String entry, String value);

	String getString(String entry, String defaultValue);

	boolean commit();
}
