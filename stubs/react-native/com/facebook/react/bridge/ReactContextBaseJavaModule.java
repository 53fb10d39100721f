// Stand-in for React Native's bridge (the real one runs on JNI libraries that no JVM here loads).
package com.facebook.react.bridge;

import android.app.Activity;

import java.util.Map;

/**
 * Base class of the native modules: keeps the React context it was created with.
 */
public abstract class ReactContextBaseJavaModule implements NativeModule {
    private final ReactApplicationContext mReactApplicationContext;

    public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
        mReactApplicationContext = reactContext;
    }

    protected final ReactApplicationContext getReactApplicationContext() {
        return mReactApplicationContext;
    }

    protected final Activity getCurrentActivity() {
        return mReactApplicationContext.getCurrentActivity();
    }

    /** Constants exported to JS; none by default. */
    public Map<String, Object> getConstants() {
        return null;
    }

    @Override
    public void onCatalystInstanceDestroy() {
    }
}
