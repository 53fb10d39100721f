// Stand-in for React Native's bridge (the real one runs on JNI libraries that no JVM here loads).
package com.facebook.react.bridge;

/**
 * A JS function handed to a native method; invoke answers it once.
 */
public interface Callback {
    void invoke(Object... args);
}
