// Stand-in for doubango NGN's NgnMediaType.
package org.doubango.ngn.media;

public enum NgnMediaType {
	Audio
}
