// Stand-in for React Native's bridge (the real one runs on JNI libraries that no JVM here loads).
package com.facebook.react.uimanager.events;

/**
 * The UI manager's event dispatcher; here views send their events through RCTEventEmitter.
 */
public class EventDispatcher {
}
