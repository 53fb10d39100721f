package com.velrilor.smc;

import android.app.Application;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.reactlibrary.sm_permission.SMOSmPermissionPackage;
import com.reactlibrary.sm_speech.SMOSmSpeechPackage;
import com.reactlibrary.sm_weixin.RNSmWeixinPackage;

import java.util.Arrays;
import java.util.List;

/**
 * The app: its React Native host lists every package that JS uses.
 */
public class MainApplication extends Application implements ReactApplication {
    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        protected List<ReactPackage> getPackages() {
            return Arrays.<ReactPackage>asList(
                    new SMOSmSpeechPackage(),
                    new SMOSmPermissionPackage(),
                    new RNSmWeixinPackage(),
                    new SmcPackage());
        }
    };

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }
}
