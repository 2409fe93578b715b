// Stand-in for doubango NGN's INgnSipService.
package org.doubango.ngn.services;

import android.content.Context;

import org.doubango.ngn.sip.NgnSipStack;

public interface INgnSipService {
	boolean register(Context context);

	NgnSipStack getSipStack();
}
