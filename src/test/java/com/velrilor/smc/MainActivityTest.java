/*
 * Starts MainActivity under Robolectric and prints the names of its native modules and the keys of
 * the UIManager module's constants. It then asserts that the eleven listed module names are all
 * present. containsAll lets other modules exist beside them.
 */
package com.velrilor.smc;

import static org.junit.Assert.assertTrue;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.uimanager.UIManagerModule;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
/** The start: README's start command runs this, which prints what the started app holds. */
public class MainActivityTest {
    @Test
    public void startedAppHoldsEveryPackagesModules() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<String> names = new ArrayList<>();
        for (NativeModule module : activity.getCurrentReactContext().getNativeModules()) {
            names.add(module.getName());
        }
        System.out.println("native modules: " + names);
        System.out.println("view managers: " + activity.getCurrentReactContext()
                .getNativeModule(UIManagerModule.class).getConstants().keySet());
        // The message is the full list of names, so a failure shows which modules were present.
        assertTrue(names.toString(), names.containsAll(List.of("SMOSmSpeech", "SMOSmPermission", "RNSmWeixin", "SMOSmCompiler",
                "ApiModule", "SmcManager", "LoadingModule", "UtilsModule", "SMOSmPush", "SMOSmRecord", "UIManager")));
    }
}
