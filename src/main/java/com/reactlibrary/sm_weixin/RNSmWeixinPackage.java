/*
 * Registers RNSmWeixinModule with React Native. It builds one instance from the application
 * context passed in, and it supplies no view managers.
 */
package com.reactlibrary.sm_weixin;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * RNSmWeixinPackage.
 */
public class RNSmWeixinPackage implements ReactPackage {
  @Override
  public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
    // The module receives the same context React passes to this package; nothing else is set up
    // here.
    return Arrays.<NativeModule>asList(new RNSmWeixinModule(reactContext));
  }

  @Override
  public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
    return Collections.emptyList();
  }
}
