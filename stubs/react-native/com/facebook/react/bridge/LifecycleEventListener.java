// Stand-in for React Native's bridge (the real one runs on JNI libraries that no JVM here loads).
package com.facebook.react.bridge;

/**
 * Told when the host activity resumes, pauses and is destroyed.
 */
public interface LifecycleEventListener {
    void onHostResume();

    void onHostPause();

    void onHostDestroy();
}
