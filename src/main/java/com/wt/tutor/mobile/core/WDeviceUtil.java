/*
 * Reads the device model and OS release string once, when the class loads.
 */
package com.wt.tutor.mobile.core;

import android.os.Build;

public class WDeviceUtil {

	public static final String DEVICE_MODEL = Build.MODEL;
	public static final String DEVICE_RELEASE = Build.VERSION.RELEASE;

}
