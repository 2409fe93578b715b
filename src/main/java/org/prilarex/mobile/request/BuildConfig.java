package org.prilarex.mobile.request;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
