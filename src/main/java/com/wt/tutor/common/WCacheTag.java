/*
 * String tags for students and teachers, each equal to its own constant name.
 */
package com.wt.tutor.common;

public class WCacheTag {
	
	public static final String STUDENT = "STUDENT";
	public static final String TEACHER = "TEACHER";

}
