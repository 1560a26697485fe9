package com.dortalor;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "jp.co.fressay";
  public static final String BUILD_TYPE = "extsysproduction";
  public static final String FLAVOR = "lvsysproduction";
  public static final int VERSION_CODE = 8;
  public static final String VERSION_NAME = "1.1.2";
}
