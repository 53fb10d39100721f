/*
 * Registers the speech module with React Native. createNativeModules returns a single
 * SMOSmSpeechModule for the given context, and no view managers are supplied.
 */
package com.reactlibrary.sm_speech;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * SMOSmSpeechPackage.
 */
public class SMOSmSpeechPackage implements ReactPackage {
  @Override
  public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
    // Each call builds a fresh module, which in turn starts its own TextToSpeech engine.
    return Arrays.<NativeModule>asList(new SMOSmSpeechModule(reactContext));
  }

  @Override
  public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
    return Collections.emptyList();
  }
}
