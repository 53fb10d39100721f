/*
 * Registers the record module with React Native: it supplies no view managers and one new
 * SMOSmRecordModule for each context passed in.
 */
package com.reactlibrary.sm_record;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SMOSmRecordPackage implements ReactPackage {

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Each call creates a fresh module, and all of them share the static activity field.
        return Arrays.<NativeModule>asList(new SMOSmRecordModule(reactContext));
    }
}
