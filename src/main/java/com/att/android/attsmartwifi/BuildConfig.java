package com.att.android.attsmartwifi;

public final class BuildConfig {
  public static final boolean debugEnabled = false;
  public static final String applicationId = "com.att.android.attsmartwifi";
  public static final String buildType = "release";
  public static final String flavor = "production";
  public static final int versionCode = 59;
  public static final String versionName = "8.1";
}
