// Stand-in for React Native's bridge (the real one runs on JNI libraries that no JVM here loads).
package com.facebook.react.uimanager;

import android.view.View;

/**
 * A view manager whose views have no children of their own from JS.
 */
public abstract class SimpleViewManager<T extends View> extends ViewManager<T> {
}
