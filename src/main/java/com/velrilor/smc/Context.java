package com.velrilor.smc;

import com.facebook.react.bridge.ReactApplicationContext;

/**
 * Holds the React context that JscBridge saves and DeviceInfo reads.
 */
public class Context {
    /**
     * This is null until a context is stored, so a read before then gets null.
     */
    public static ReactApplicationContext reactContext;
}
