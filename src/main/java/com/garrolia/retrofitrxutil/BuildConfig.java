package com.garrolia.retrofitrxutil;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  @Deprecated
  public static final String APPLICATION_ID = "com.garrolia.retrofitrxutil";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "2.9.7";
  public static final boolean INCLUDE_PROGUARD = true;
  public static final String LIBRARY_PACKAGE_NAME = "com.garrolia.retrofitrxutil";
}
