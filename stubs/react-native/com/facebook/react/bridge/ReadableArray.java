// Stand-in for React Native's bridge (the real one runs on JNI libraries that no JVM here loads).
package com.facebook.react.bridge;

import java.util.ArrayList;

/**
 * An array that JS hands to Java.
 */
public interface ReadableArray {
    /**
     * React Native's ReadableArray also has isNull and getType, which are absent here.
     */
    int size();

    boolean getBoolean(int index);

    double getDouble(int index);

    int getInt(int index);

    String getString(int index);

    ReadableArray getArray(int index);

    ReadableMap getMap(int index);

    ArrayList<Object> toArrayList();
}
