package com.velrilor.smc;

/**
 * What an Android build generates in the manifest package; this is a debug build.
 */
public final class BuildConfig {
    public static final boolean DEBUG = true;
}
