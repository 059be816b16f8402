package ru.norlanor.lostfilmtv;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "ru.norlanor.lostfilmtv";

  public static final String BUILD_TYPE = "release";

  public static final int VERSION_CODE = 50;

  public static final String VERSION_NAME = "0.1.50";
}
