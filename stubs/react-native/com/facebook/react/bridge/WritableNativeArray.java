// Stand-in for React Native's bridge (the real one runs on JNI libraries that no JVM here loads).
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * React Native's array of the bridge, here a plain Java list; toString() prints its JSON.
 */
public class WritableNativeArray implements WritableArray {
    final List<Object> mValues = new ArrayList<>();

    @Override
    public int size() {
        return mValues.size();
    }

    @Override
    public boolean getBoolean(int index) {
        return (Boolean) mValues.get(index);
    }

    @Override
    public double getDouble(int index) {
        return ((Number) mValues.get(index)).doubleValue();
    }

    @Override
    public int getInt(int index) {
        return ((Number) mValues.get(index)).intValue();
    }

    @Override
    public String getString(int index) {
        return (String) mValues.get(index);
    }

    @Override
    public ReadableArray getArray(int index) {
        return (ReadableArray) mValues.get(index);
    }

    @Override
    public ReadableMap getMap(int index) {
        return (ReadableMap) mValues.get(index);
    }

    /** The values as plain Java ones: maps become HashMaps and arrays ArrayLists. */
    @Override
    public ArrayList<Object> toArrayList() {
        ArrayList<Object> list = new ArrayList<>();
        for (Object value : mValues) {
            if (value instanceof WritableNativeMap) {
                // Shallow in this stub, unlike React Native, whose toArrayList turns nested maps
                // into HashMaps all the way down and gives every number as a Double; here a nested
                // map's inner arrays and maps stay as they are, and pushInt values come back as
                // Integer.
                value = new java.util.HashMap<>(((WritableNativeMap) value).mValues);
            } else if (value instanceof WritableNativeArray) {
                value = ((WritableNativeArray) value).toArrayList();
            }
            list.add(value);
        }
        return list;
    }

    @Override
    public void pushNull() {
        mValues.add(null);
    }

    @Override
    public void pushBoolean(boolean value) {
        mValues.add(value);
    }

    @Override
    public void pushDouble(double value) {
        mValues.add(value);
    }

    @Override
    public void pushInt(int value) {
        mValues.add(value);
    }

    @Override
    public void pushString(String value) {
        mValues.add(value);
    }

    @Override
    public void pushArray(ReadableArray array) {
        mValues.add(array);
    }

    @Override
    public void pushMap(ReadableMap map) {
        mValues.add(map);
    }

    static Object toJSON(Object value) {
        if (value instanceof WritableNativeMap) {
            return ((WritableNativeMap) value).toJSON();
        }
        if (value instanceof WritableNativeArray) {
            JSONArray json = new JSONArray();
            for (Object item : ((WritableNativeArray) value).mValues) {
                json.put(toJSON(item));
            }
            return json;
        }
        return value == null ? JSONObject.NULL : value;
    }

    @Override
    public String toString() {
        return toJSON(this).toString();
    }
}
