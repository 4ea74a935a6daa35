package com.garnolia.blackjack;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.garnolia.blackjack";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "armFree";
  public static final int VERSION_CODE = 3900107;
  public static final String VERSION_NAME = "1.3.1.107";
  // Fields from product flavor: armFree
  public static final String FLAVOR_abi = "arm";
  public static final String FLAVOR_freepaid = "free";
}
