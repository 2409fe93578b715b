/*
 * Defines the custom JPush message permission name as a string constant.
 */
package com.ed.peiducanvas;

public final class Manifest {
    public static final class permission {
          public static final String JPUSH_MESSAGE="com.ed.peiducanvas.permission.JPUSH_MESSAGE";
    }
}
