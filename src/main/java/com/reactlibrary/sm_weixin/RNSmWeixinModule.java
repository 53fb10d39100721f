/*
 * Registers with the React Native bridge as RNSmWeixin, the name JS passes to look this module up.
 */
package com.reactlibrary.sm_weixin;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/**
 * React Native module "RNSmWeixin".
 */
public class RNSmWeixinModule extends ReactContextBaseJavaModule {

  public RNSmWeixinModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return "RNSmWeixin";
  }
}
