package com.tordemex.passager;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.tordemex.passager";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "qq";
  public static final int VERSION_CODE = 26;
  public static final String VERSION_NAME = "2.2.0-relase";
  // Fields from the variant
  public static final String HOST_TWO_ADDR = "http://heart.ridehail.example";
  public static final String HOST_ONE_ADDR = "http://api2.ridehail.example";
  public static final String HTML_PAGE_ADDR = "http://page.ridehail.example/";
  // Fields from build type
  public static final boolean LOG_DEBUG = false;
}
