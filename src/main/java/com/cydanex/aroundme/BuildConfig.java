package com.cydanex.aroundme;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.orsanapps.transport.nearbycashatm";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "nearBycashATM";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
