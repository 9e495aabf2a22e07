package de.syrotec;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.teamhj.mollier2";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final int VERSION_CODE = 1100;
    public static final String VERSION_NAME = "1.1.00";
}
