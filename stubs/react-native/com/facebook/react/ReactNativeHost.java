// Stand-in for React Native's host (the real one runs on JNI libraries that no JVM here loads).
package com.facebook.react;

import android.app.Application;

import java.util.List;

/**
 * Says which packages the app's React instance is made of.
 */
public abstract class ReactNativeHost {
    private final Application mApplication;

    protected ReactNativeHost(Application application) {
        mApplication = application;
    }

    protected final Application getApplication() {
        return mApplication;
    }

    /**
     * React Native's class also makes getUseDeveloperSupport abstract, but here only getPackages
     * is.
     */
    protected abstract List<ReactPackage> getPackages();
}
