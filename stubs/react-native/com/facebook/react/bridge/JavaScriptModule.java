// Stand-in for React Native's bridge (the real one runs on JNI libraries that no JVM here loads).
package com.facebook.react.bridge;

/**
 * A JS-side module that Java calls through ReactContext.getJSModule.
 */
public interface JavaScriptModule {
}
