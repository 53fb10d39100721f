// Stand-in for React Native's bridge (the real one runs on JNI libraries that no JVM here loads).
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.lang.reflect.Proxy;
import java.util.List;

/**
 * A Context of the React instance: the native modules, the JS modules, the listeners and the
 * current activity. The host (ReactActivity) drives the on... methods.
 */
public class ReactContext extends ContextWrapper {
    private final ReactInstance mInstance;

    ReactContext(Context base, ReactInstance instance) {
        super(base);
        mInstance = instance;
    }

    /** A context over base that shares the React instance of another one. */
    protected ReactContext(Context base, ReactContext instanceOf) {
        this(base, instanceOf.mInstance);
    }

    public void addLifecycleEventListener(LifecycleEventListener listener) {
        // Unlike React Native, a listener added while the host is already resumed gets no
        // immediate onHostResume here.
        mInstance.lifecycleEventListeners.add(listener);
    }

    public void addActivityEventListener(ActivityEventListener listener) {
        mInstance.activityEventListeners.add(listener);
    }

    /**
     * The JS module of that interface. There is no JS here: each call is recorded, see
     * {@link #getJSCalls()}.
     */
    public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
        return jsInterface.cast(Proxy.newProxyInstance(jsInterface.getClassLoader(),
                new Class<?>[]{jsInterface}, (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        return method.invoke(this, args);
                    }
                    Object[] call = new Object[1 + (args == null ? 0 : args.length)];
                    call[0] = method.getName();
                    if (args != null) {
                        System.arraycopy(args, 0, call, 1, args.length);
                    }
                    mInstance.jsCalls.add(call);
                    return null;
                }));
    }

    /** Every call sent to a JS module, in order: the method's name, then its arguments. */
    public List<Object[]> getJSCalls() {
        return mInstance.jsCalls;
    }

    public boolean hasActiveCatalystInstance() {
        return mInstance.active;
    }

    public Activity getCurrentActivity() {
        return mInstance.currentActivity.get();
    }

    public <T extends NativeModule> T getNativeModule(Class<T> moduleClass) {
        for (NativeModule module : mInstance.nativeModules) {
            if (moduleClass.isInstance(module)) {
                return moduleClass.cast(module);
            }
        }
        return null;
    }

    public List<NativeModule> getNativeModules() {
        return mInstance.nativeModules;
    }

    public void runOnJSQueueThread(Runnable runnable) {
        mInstance.jsHandler.post(runnable);
    }

    public void runOnUiQueueThread(Runnable runnable) {
        if (UiThreadUtil.isOnUiThread()) {
            runnable.run();
        } else {
            UiThreadUtil.runOnUiThread(runnable);
        }
    }

    public JavaScriptContextHolder getJavaScriptContextHolder() {
        return mInstance.javaScriptContextHolder;
    }

    public boolean startActivityForResult(Intent intent, int code, Bundle bundle) {
        getCurrentActivity().startActivityForResult(intent, code, bundle);
        return true;
    }

    /** Host: takes the native modules and starts the JS queue thread. */
    public void initializeWithModules(List<NativeModule> modules) {
        mInstance.start(modules);
    }

    public void onHostResume(Activity activity) {
        mInstance.currentActivity = new WeakReference<>(activity);
        for (LifecycleEventListener listener : mInstance.lifecycleEventListeners) {
            listener.onHostResume();
        }
    }

    public void onHostPause() {
        for (LifecycleEventListener listener : mInstance.lifecycleEventListeners) {
            listener.onHostPause();
        }
    }

    public void onHostDestroy() {
        for (LifecycleEventListener listener : mInstance.lifecycleEventListeners) {
            listener.onHostDestroy();
        }
        mInstance.currentActivity = new WeakReference<>(null);
    }

    /** Host: tells the modules that the instance is gone and stops the JS queue thread. */
    public void destroy() {
        mInstance.destroy();
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (ActivityEventListener listener : mInstance.activityEventListeners) {
            listener.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void onNewIntent(Activity activity, Intent intent) {
        mInstance.currentActivity = new WeakReference<>(activity);
        for (ActivityEventListener listener : mInstance.activityEventListeners) {
            listener.onNewIntent(intent);
        }
    }

    /** Host: the activity that native modules see as current. */
    public void setCurrentActivity(Activity activity) {
        mInstance.currentActivity = new WeakReference<>(activity);
    }
}
