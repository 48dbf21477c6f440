package com.garneren.mobile.android.gomobile.klm;

/** The app module's build constants (the same values as com.tornetec.android.totoro.BuildConfig). */
public final class BuildConfig {
  public static final boolean DEBUG = com.tornetec.android.totoro.BuildConfig.DEBUG;
  public static final String APPLICATION_ID = com.tornetec.android.totoro.BuildConfig.APPLICATION_ID;
  public static final String BUILD_TYPE = com.tornetec.android.totoro.BuildConfig.BUILD_TYPE;
  public static final String FLAVOR = com.tornetec.android.totoro.BuildConfig.FLAVOR;
  public static final int VERSION_CODE = com.tornetec.android.totoro.BuildConfig.VERSION_CODE;
  public static final String VERSION_NAME = com.tornetec.android.totoro.BuildConfig.VERSION_NAME;
}
