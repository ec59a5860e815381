package com.lanvetix.garretix;

public final class BuildConfig {
  public static final boolean HAS_GARRETIX = true;

  public static final boolean DEBUG = false;
  public static final String CREATOR_ID = "";
  public static final String APPLICATION_ID = "com.lanvetix.garretix";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "1.0.0";
  public static final int VERSION_CODE = 1;
}
