package com.tornetec.android.totoro;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.garneren.mobile.android.gomobile.klm";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "klm";
  public static final int VERSION_CODE = 70625;
  public static final String VERSION_NAME = "16.11.0";
  /**
   * Base URL of the app's servers: the setting "totoro.baseUrl" (the start command sets it to the
   * stand-in server's address on this machine), else the stand-in server's usual local port.
   */
  public static final String BASE_URL = System.getProperty("totoro.baseUrl", "http://127.0.0.1:8080/");
}
