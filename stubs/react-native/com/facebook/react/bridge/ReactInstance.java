// Stand-in for React Native's bridge (the real one runs on JNI libraries that no JVM here loads).
package com.facebook.react.bridge;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicLong;

/**
 * What one running React instance holds, shared by its application context and the themed
 * contexts made from it: the native modules, the listeners, the current activity, the JS queue
 * thread, and the calls sent to JS. There is no JS here, so those calls are only recorded.
 */
class ReactInstance {
    private static final AtomicLong sNextContextHandle = new AtomicLong(1);

    final List<NativeModule> nativeModules = new CopyOnWriteArrayList<>();
    final Set<LifecycleEventListener> lifecycleEventListeners = new CopyOnWriteArraySet<>();
    final Set<ActivityEventListener> activityEventListeners = new CopyOnWriteArraySet<>();
    final List<Object[]> jsCalls = new CopyOnWriteArrayList<>();
    final JavaScriptContextHolder javaScriptContextHolder =
            new JavaScriptContextHolder(sNextContextHandle.getAndIncrement());
    volatile WeakReference<Activity> currentActivity = new WeakReference<>(null);
    volatile boolean active;
    HandlerThread jsThread;
    Handler jsHandler;

    void start(List<NativeModule> modules) {
        nativeModules.addAll(modules);
        jsThread = new HandlerThread("mqt_js");
        jsThread.start();
        jsHandler = new Handler(jsThread.getLooper());
        active = true;
    }

    void destroy() {
        active = false;
        for (NativeModule module : new ArrayList<>(nativeModules)) {
            module.onCatalystInstanceDestroy();
        }
        if (jsThread != null) {
            jsThread.quitSafely();
        }
    }
}
