// Stand-in for React Native's host (the real one runs on JNI libraries that no JVM here loads).
package com.facebook.react;

/**
 * The application of a React Native app: it owns the host that lists the packages.
 */
public interface ReactApplication {
    ReactNativeHost getReactNativeHost();
}
