// Stand-in for React Native's bridge (the real one runs on JNI libraries that no JVM here loads).
package com.facebook.react.uimanager;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.EventDispatcher;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The native side of JS's UIManager: makes the views that JS asks for with the view managers of
 * the packages, under a root view, and sets their props through the managers' @ReactProp setters.
 * Root views take the tags 1, 11, 21, ...
 */
public class UIManagerModule extends ReactContextBaseJavaModule {
    private final Map<String, ViewManager> mViewManagers = new LinkedHashMap<>();
    private final EventDispatcher mEventDispatcher = new EventDispatcher();
    private final SparseArray<View> mViews = new SparseArray<>();
    private final SparseArray<ViewManager> mViewManagerOfTag = new SparseArray<>();
    private int mNextRootTag = 1;

    public UIManagerModule(ReactApplicationContext reactContext, List<ViewManager> viewManagers) {
        super(reactContext);
        for (ViewManager viewManager : viewManagers) {
            mViewManagers.put(viewManager.getName(), viewManager);
        }
    }

    @Override
    public String getName() {
        return "UIManager";
    }

    /** Each view manager's name, with the props that it sets. */
    @Override
    public Map<String, Object> getConstants() {
        Map<String, Object> constants = new LinkedHashMap<>();
        for (ViewManager viewManager : mViewManagers.values()) {
            Map<String, Object> viewConstants = new HashMap<>();
            // NativeProps is only the set of prop names in this stub; React Native gives a map
            // from each prop name to its type.
            viewConstants.put("NativeProps", propSetters(viewManager).keySet());
            constants.put(viewManager.getName(), viewConstants);
        }
        return constants;
    }

    public EventDispatcher getEventDispatcher() {
        return mEventDispatcher;
    }

    public int addRootView(ViewGroup rootView) {
        int tag = mNextRootTag;
        mNextRootTag += 10;
        mViews.put(tag, rootView);
        return tag;
    }

    public void createView(int tag, String className, int rootViewTag, ReadableMap props) {
        ViewManager viewManager = mViewManagers.get(className);
        ViewGroup rootView = (ViewGroup) mViews.get(rootViewTag);
        View view = viewManager.createViewInstance(
                new ThemedReactContext(getReactApplicationContext(), rootView.getContext()));
        view.setId(tag);
        mViews.put(tag, view);
        mViewManagerOfTag.put(tag, viewManager);
        // Unlike React Native, where a new view stays unattached until JS sets its parent's
        // children and Yoga lays it out, this stub adds every created view straight to the root
        // view, filling it.
        rootView.addView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        updateView(tag, className, props);
    }

    /** Hands each prop, in its order, to the manager's setter of that name. */
    public void updateView(int tag, String className, ReadableMap props) {
        if (props == null) {
            return;
        }
        ViewManager viewManager = mViewManagerOfTag.get(tag);
        Map<String, Method> setters = propSetters(viewManager);
        ReadableMapKeySetIterator keys = props.keySetIterator();
        while (keys.hasNextKey()) {
            String key = keys.nextKey();
            Method setter = setters.get(key);
            if (setter == null) {
                continue;
            }
            try {
                setter.invoke(viewManager, mViews.get(tag), propValue(props, key));
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Error while updating prop " + key, e);
            }
        }
    }

    public View resolveView(int tag) {
        // A tag with no view gives null here, while React Native's resolveView throws.
        return mViews.get(tag);
    }

    private static Map<String, Method> propSetters(ViewManager viewManager) {
        Map<String, Method> setters = new HashMap<>();
        for (Method method : viewManager.getClass().getMethods()) {
            ReactProp prop = method.getAnnotation(ReactProp.class);
            if (prop != null) {
                setters.put(prop.name(), method);
            }
        }
        return setters;
    }

    private static Object propValue(ReadableMap props, String key) {
        switch (props.getType(key)) {
            case Map:
                return props.getMap(key);
            case Array:
                return props.getArray(key);
            case String:
                return props.getString(key);
            case Boolean:
                return props.getBoolean(key);
            case Number:
                return props.getDouble(key);
            default:
                return null;
        }
    }
}
