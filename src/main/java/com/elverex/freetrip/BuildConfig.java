package com.elverex.freetrip;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.elverex.freetrip";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "elverex";
    public static final int VERSION_CODE = 70;
    public static final String VERSION_NAME = "3.6.1";
}
