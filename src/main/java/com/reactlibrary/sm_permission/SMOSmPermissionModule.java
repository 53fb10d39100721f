/*
 * Registers with the React Native bridge as SMOSmPermission, the name JS uses to look this module
 * up.
 */
package com.reactlibrary.sm_permission;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class SMOSmPermissionModule extends ReactContextBaseJavaModule {

  public SMOSmPermissionModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return "SMOSmPermission";
  }
}
