// Stand-in for React Native's bridge (the real one runs on JNI libraries that no JVM here loads).
package com.facebook.react.uimanager.events;

import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.WritableMap;

/**
 * The JS module that receives the events of native views.
 */
public interface RCTEventEmitter extends JavaScriptModule {
    /**
     * React Native's interface also declares receiveTouches; this stub has only receiveEvent.
     */
    void receiveEvent(int targetTag, String eventName, WritableMap event);
}
