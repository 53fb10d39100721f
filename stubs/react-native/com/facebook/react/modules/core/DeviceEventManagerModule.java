// Stand-in for React Native's bridge (the real one runs on JNI libraries that no JVM here loads).
package com.facebook.react.modules.core;

import com.facebook.react.bridge.JavaScriptModule;

/**
 * Holds the JS module that emits device events to JS listeners.
 */
public class DeviceEventManagerModule {
    /**
     * In React Native this class is also a native module, but here it only declares the emitter.
     */
    public interface RCTDeviceEventEmitter extends JavaScriptModule {
        void emit(String eventName, Object data);
    }
}
