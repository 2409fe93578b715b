package com.pd.answer;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.ed.peiducanvas";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "zhongxiaoxuefudao";
  public static final int VERSION_CODE = 71;
  public static final String VERSION_NAME = "6.2";
}
