package com.branetix.extramessage;

/**
 * Build constants of the release build (versionCode 88, versionName 6.0.9 in the manifest).
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.branetix.extramessage";
}
