/*
 * Registers the permission bridge with React Native: the host app asks this package for its native
 * modules and gets a single SMOSmPermissionModule built on the shared React context, with no view
 * managers.
 */
package com.reactlibrary.sm_permission;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SMOSmPermissionPackage implements ReactPackage {
  @Override
  public List<NativeModule> createNativeModules(ReactApplicationContext reactContext){
    return Arrays.<NativeModule>asList(new SMOSmPermissionModule(reactContext));
  }

  @Override
  public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
    return Collections.emptyList();
  }
}
