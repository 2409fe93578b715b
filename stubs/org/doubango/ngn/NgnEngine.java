// Stand-in for doubango NGN's NgnEngine: no SIP stack here, so it never starts, registers nothing and calls nothing.
package org.doubango.ngn;

import java.util.HashMap;
import java.util.Map;

import android.content.Context;

import org.doubango.ngn.services.INgnConfigurationService;
import org.doubango.ngn.services.INgnSipService;
import org.doubango.ngn.sip.NgnSipStack;

/**
 * Lazily created singleton whose configuration service keeps entries in an in-memory map and whose
 * SIP service never registers; start returns false.
 */
public class NgnEngine {
	protected static NgnEngine sInstance;

	private final Map<String, String> mConfig = new HashMap<String, String>();

	private final INgnConfigurationService mConfigurationService = new INgnConfigurationService() {
		@Override
		public boolean putString(String entry, String value) {
			mConfig.put(entry, value);
			return true;
		}

		@Override
		public String getString(String entry, String defaultValue) {
			String value = mConfig.get(entry);
			return value == null ? defaultValue : value;
		}

		@Override
		public boolean commit() {
			return true;
		}
	};

	private final INgnSipService mSipService = new INgnSipService() {
		@Override
		public boolean register(Context context) {
			return false;
		}

		@Override
		public NgnSipStack getSipStack() {
			return null;
		}
	};

	protected NgnEngine() {
	}

	public static NgnEngine getInstance() {
		if (sInstance == null) {
			sInstance = new NgnEngine();
		}
		return sInstance;
	}

	public boolean start() {
		return false;
	}

	public boolean stop() {
		return true;
	}

	public INgnConfigurationService getConfigurationService() {
		return mConfigurationService;
	}

	public INgnSipService getSipService() {
		return mSipService;
	}
}
