// Stand-in for React Native's bridge (the real one runs on JNI libraries that no JVM here loads).
package com.facebook.react.bridge;

/**
 * A Java module that JS calls by its name.
 */
public interface NativeModule {
    String getName();

    /** Called by the host when its React instance goes away. */
    void onCatalystInstanceDestroy();
}
