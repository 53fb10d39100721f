// Stand-in for React Native's bridge (the real one runs on JNI libraries that no JVM here loads).
package com.facebook.react.bridge;

/**
 * A JS promise handed to a native method.
 */
public interface Promise {
    void resolve(Object value);

    /**
     * Only this reject exists here, while React Native's Promise also has overloads such as
     * reject(code, message, throwable).
     */
    void reject(String code, String message);
}
