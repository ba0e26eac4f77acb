package com.pellaren.ott.vlab;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.pellaren.ott.vlab";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "Dist";
  public static final int VERSION_CODE = 100004;
  public static final String VERSION_NAME = "1.0.4";
  public static final String CHANNEL_ID = "1001";
}
