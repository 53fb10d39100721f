// Stand-in for React Native's bridge (the real one runs on JNI libraries that no JVM here loads).
package com.facebook.react.modules.network;

import android.webkit.CookieManager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactContext;

/**
 * The cookie store of React Native's network module, kept by the WebView's CookieManager.
 */
public class ForwardingCookieHandler {
    public ForwardingCookieHandler(ReactContext context) {
    }

    /** Removes every cookie, then answers whether any was removed. */
    public void clearCookies(final Callback callback) {
        CookieManager.getInstance().removeAllCookies(value -> callback.invoke(value));
    }
}
