/*
 * Converts between org.json values and React Native bridge values. The two jsonToReact overloads
 * walk a JSONObject or JSONArray recursively, copying each value into a WritableMap or
 * WritableArray according to its runtime type. react2json and react2jsonstr go the other way: they
 * parse the text of ReadableMap.toString() and take its "NativeMap" member.
 */
package com.velrilor.smc;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils
{
    /***
     * 将JSONObject转WritableMap
     * @param jsonObject
     * @return
     * @throws JSONException
     */
    public static WritableMap jsonToReact(JSONObject jsonObject) throws JSONException {
        WritableMap writableMap = Arguments.createMap();
        Iterator iterator = jsonObject.keys();
        while(iterator.hasNext()) {
            String key = (String) iterator.next();
            Object value = jsonObject.get(key);
            // Float and Double are tested before the general Number case, so fractions keep their
            // value: 2.5 stays 2.5 here instead of becoming 2 through putInt. Other numbers, such
            // as Long, go through getInt and are narrowed to int.
            if (value instanceof Float || value instanceof Double) {
                writableMap.putDouble(key, jsonObject.getDouble(key));
            } else if (value instanceof Number) {
                writableMap.putInt(key, jsonObject.getInt(key));
            } else if (value instanceof String) {
                writableMap.putString(key, (String) value);
            } else if (value instanceof Boolean) {
                writableMap.putBoolean(key, (Boolean) value);
            } else if (value instanceof JSONObject) {
                writableMap.putMap(key, jsonToReact((JSONObject) value));
            } else if (value instanceof JSONArray)  {
                writableMap.putArray(key, jsonToReact((JSONArray) value));
            } else if (value == JSONObject.NULL) {
                // A value matching none of the branches is left out, so its key is absent from the
                // result.
                writableMap.putNull(key);
            }
        }
        return writableMap;
    }

    /***
     * 将JSONArray转WritableArray
     * @param jsonArray
     * @return
     * @throws JSONException
     */
    public static WritableArray jsonToReact(JSONArray jsonArray) throws JSONException {
        WritableArray writableArray = Arguments.createArray();
        for (int i = 0; i < jsonArray.length(); i++) {
            Object value = jsonArray.get(i);
            // Same type order as the map overload, so array elements follow the same number rules.
            if (value instanceof Float || value instanceof Double) {
                writableArray.pushDouble(jsonArray.getDouble(i));
            } else if (value instanceof Number) {
                writableArray.pushInt(jsonArray.getInt(i));
            } else if (value instanceof String) {
                writableArray.pushString(jsonArray.getString(i));
            } else if (value instanceof Boolean) {
                writableArray.pushBoolean((Boolean) value);
            } else if (value instanceof JSONObject) {
                writableArray.pushMap(jsonToReact((JSONObject) value));
            } else if (value instanceof JSONArray) {
                writableArray.pushArray(jsonToReact((JSONArray) value));
            } else if (value == JSONObject.NULL) {
                writableArray.pushNull();
            }
        }
        return writableArray;
    }

    /***
     * ReadableMap转JSONObject字符串
     * @param readableMap
     * @return
     */
    public static String react2jsonstr(ReadableMap readableMap) {
        try {
            // Expects ReadableMap.toString() to yield JSON with a "NativeMap" member. If the text
            // doesn't parse or lacks that member, the result is an empty string.
            return new JSONObject(readableMap.toString()).getJSONObject("NativeMap").toString();
        } catch (JSONException e) {
            return "";
        }
    }

    /***
     * ReadableMap转JSONObject
     * @param readableMap
     * @return
     */
    public static JSONObject react2json(ReadableMap readableMap) {
        try {
            // Same parsing as react2jsonstr, but it returns the JSONObject itself, or null on
            // failure.
            return new JSONObject(readableMap.toString()).getJSONObject("NativeMap");
        } catch (JSONException e) {
            return null;
        }
    }
}
