/*
 * Hands the React Native bridge four of the app's native modules and no view managers. Each module
 * is built with the bridge's context. MainApplication lists this package, so JS can reach these
 * modules.
 */
package com.velrilor.smc;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * SmcPackage: the app's own native modules.
 */
public class SmcPackage implements ReactPackage {
  @Override
  public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
    return Arrays.<NativeModule>asList(
            new ApiModule(reactContext),
            new JscBridge(reactContext),
            new LoadingModule(reactContext),
            new UtilsModule(reactContext));
  }

  @Override
  public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
    return Collections.emptyList();
  }
}
