// Stand-in for React Native's bridge (the real one runs on JNI libraries that no JVM here loads).
package com.facebook.react.bridge;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * React Native's map of the bridge, here a plain Java map. toString() prints it as React Native's
 * native map does: "{ NativeMap: <json> }".
 */
public class WritableNativeMap implements WritableMap {
    final Map<String, Object> mValues = new LinkedHashMap<>();

    private Object value(String name) {
        if (!mValues.containsKey(name)) {
            // A missing key throws IllegalArgumentException in this stub, whereas React Native's
            // native map throws its NoSuchKeyException.
            throw new IllegalArgumentException("Could not find key " + name + " in map");
        }
        return mValues.get(name);
    }

    @Override
    public boolean hasKey(String name) {
        return mValues.containsKey(name);
    }

    @Override
    public boolean getBoolean(String name) {
        return (Boolean) value(name);
    }

    @Override
    public double getDouble(String name) {
        return ((Number) value(name)).doubleValue();
    }

    @Override
    public int getInt(String name) {
        return ((Number) value(name)).intValue();
    }

    @Override
    public String getString(String name) {
        return (String) value(name);
    }

    @Override
    public ReadableArray getArray(String name) {
        return (ReadableArray) value(name);
    }

    @Override
    public ReadableMap getMap(String name) {
        return (ReadableMap) value(name);
    }

    @Override
    public ReadableType getType(String name) {
        return ReadableType.of(value(name));
    }

    @Override
    public ReadableMapKeySetIterator keySetIterator() {
        final java.util.Iterator<String> keys = mValues.keySet().iterator();
        return new ReadableMapKeySetIterator() {
            @Override
            public boolean hasNextKey() {
                return keys.hasNext();
            }

            @Override
            public String nextKey() {
                return keys.next();
            }
        };
    }

    @Override
    public void putNull(String key) {
        mValues.put(key, null);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        mValues.put(key, value);
    }

    @Override
    public void putDouble(String key, double value) {
        mValues.put(key, value);
    }

    @Override
    public void putInt(String key, int value) {
        mValues.put(key, value);
    }

    @Override
    public void putString(String key, String value) {
        mValues.put(key, value);
    }

    @Override
    public void putArray(String key, ReadableArray value) {
        mValues.put(key, value);
    }

    @Override
    public void putMap(String key, ReadableMap value) {
        // Any ReadableMap is stored as given here, while React Native's putMap accepts only its
        // own native maps or null and fails on other types.
        mValues.put(key, value);
    }

    @Override
    public void merge(ReadableMap source) {
        mValues.putAll(((WritableNativeMap) source).mValues);
    }

    JSONObject toJSON() {
        JSONObject json = new JSONObject();
        for (Map.Entry<String, Object> entry : mValues.entrySet()) {
            try {
                json.put(entry.getKey(), WritableNativeArray.toJSON(entry.getValue()));
            } catch (org.json.JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return json;
    }

    @Override
    public String toString() {
        return "{ NativeMap: " + toJSON() + " }";
    }
}
