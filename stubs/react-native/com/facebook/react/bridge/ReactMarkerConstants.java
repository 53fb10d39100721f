// Stand-in for React Native's bridge (the real one runs on JNI libraries that no JVM here loads).
package com.facebook.react.bridge;

/**
 * The start-up markers that the host logs.
 */
public enum ReactMarkerConstants {
    /**
     * There is only one marker here, while React Native's enum lists many.
     */
    CHANGE_THREAD_PRIORITY
}
