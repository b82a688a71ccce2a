package se.zalredex.hydraservices.configlibrary;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String LIBRARY_PACKAGE_NAME = "se.zalredex.hydraservices.configlibrary";
  public static final String BUILD_TYPE = "debug";
}
