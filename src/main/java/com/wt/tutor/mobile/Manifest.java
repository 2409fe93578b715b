/*
 * Holds one permission name as a string constant, nested in a class named permission.
 */
package com.wt.tutor.mobile;

public final class Manifest {
	// Permission declarations.
	public static final class permission {
		public static final String JPUSH_MESSAGE = "com.ed.peiducanvas.permission.JPUSH_MESSAGE";
	}
}
