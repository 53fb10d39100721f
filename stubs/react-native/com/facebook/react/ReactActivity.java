// Stand-in for React Native's host (the real one runs on JNI libraries that no JVM here loads).
package com.facebook.react;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMarker;
import com.facebook.react.bridge.ReactMarkerConstants;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity that hosts the React instance: on create it makes the React context with every
 * package's native modules and view managers and a root view, then starts the JS queue thread;
 * it hands its lifecycle, results, new intents and permission results on to the modules.
 */
public class ReactActivity extends Activity implements PermissionAwareActivity {
    private ReactApplicationContext mReactContext;
    private PermissionListener mPermissionListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!ImagePipelineFactory.hasBeenInitialized()) ImagePipelineFactory.initialize(getApplicationContext());
        // Built at once on the main thread with no JS bundle; React Native builds its context in
        // the background through ReactInstanceManager and runs the bundle.
        mReactContext = new ReactApplicationContext(this);
        mReactContext.setCurrentActivity(this);
        List<NativeModule> modules = new ArrayList<>();
        List<ViewManager> viewManagers = new ArrayList<>();
        for (ReactPackage reactPackage : ((ReactApplication) getApplication()).getReactNativeHost().getPackages()) {
            modules.addAll(reactPackage.createNativeModules(mReactContext));
            viewManagers.addAll(reactPackage.createViewManagers(mReactContext));
        }
        UIManagerModule uiManager = new UIManagerModule(mReactContext, viewManagers);
        modules.add(uiManager);
        FrameLayout rootView = new FrameLayout(this);
        setContentView(rootView);
        uiManager.addRootView(rootView);
        mReactContext.initializeWithModules(modules);
        ReactMarker.logMarker(ReactMarkerConstants.CHANGE_THREAD_PRIORITY);
    }

    /** The React context of this activity's instance. */
    public ReactApplicationContext getCurrentReactContext() {
        return mReactContext;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mReactContext.onHostResume(this);
    }

    @Override
    protected void onPause() {
        mReactContext.onHostPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mReactContext.onHostDestroy();
        mReactContext.destroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mReactContext.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mReactContext.onNewIntent(this, intent);
    }

    @Override
    public void requestPermissions(String[] permissions, int requestCode, PermissionListener listener) {
        mPermissionListener = listener;
        requestPermissions(permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (mPermissionListener != null
                && mPermissionListener.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
            mPermissionListener = null;
        }
    }
}
