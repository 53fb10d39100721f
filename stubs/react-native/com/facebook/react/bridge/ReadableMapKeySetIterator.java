// Stand-in for React Native's bridge (the real one runs on JNI libraries that no JVM here loads).
package com.facebook.react.bridge;

/**
 * Walks the keys of a ReadableMap in their order.
 */
public interface ReadableMapKeySetIterator {
    boolean hasNextKey();

    String nextKey();
}
