package com.ellalin.ect;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ellalin.ect";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 549;
  public static final String VERSION_NAME = "3.2.2.3";
  // Fields from build type: release
  public static final String UMENG_CHANNEL = "release";
  public static final String GIT_REVISION = "91fb667";
  public static final int VERSION_TYPE = 6;
  public static final int APK_TYPE_CODE = 6;
  public static final String APK_UPDATE_URL = "https://update.example:9101/app/";
  public static final String VAS_VERSION_CHECKER_URL = "https://update.example:9101/app";
}
