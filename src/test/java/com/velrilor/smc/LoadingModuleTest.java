/*
 * Tests LoadingModule under Robolectric by starting MainActivity, taking the module from its React
 * context and driving virtual time on two loopers: the module's own thread and the main thread.
 * awaitThread finds the module's thread by reading its private mHandler field by reflection.
 * after() moves that thread's clock forward before running the main looper. Each test waits 200 ms
 * before its first call. The HUD is checked through ShadowDialog's latest dialog and the text
 * views in its window. The callback collects the string form of the first argument the module
 * answers with.
 */
package com.velrilor.smc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LoadingModuleTest {
    private ActivityController<MainActivity> app;
    private ReactApplicationContext ctx;
    private LoadingModule module;
    private Looper looper;
    private final List<String> answers = new ArrayList<>();
    /**
     * Only args[0] is kept, as its toString, so a map answer appears in the form "{ NativeMap:
     * {...} }".
     */
    private final Callback callback = args -> answers.add(args[0].toString());

    @Before
    public void startApp() {
        app = Robolectric.buildActivity(MainActivity.class).setup();
        ctx = app.get().getCurrentReactContext();
        module = ctx.getNativeModule(LoadingModule.class);
        awaitThread(null);
    }

    /** The module's own thread, not old's, is ready once its handler exists and its loop waits for INIT. */
    private void awaitThread(Looper old) {
        Handler handler;
        // Keeps spinning while the handler is not yet made, while it still belongs to the replaced
        // thread, or while that looper still has work to run. There is no timeout, so a thread
        // that never starts hangs the test.
        while ((handler = ReflectionHelpers.getField(module, "mHandler")) == null || handler.getLooper() == old
                || !shadowOf(handler.getLooper()).isIdle()) {
            Thread.yield();
        }
        looper = handler.getLooper();
    }

    /** Lets ms pass: the module's thread runs what falls due, then the main thread. */
    private void after(long ms) {
        // The module's looper runs first, so anything it posts to the main thread in that time is
        // then run by the main looper's idle().
        shadowOf(looper).idleFor(Duration.ofMillis(ms));
        shadowMainLooper().idle();
    }

    /** A back key press on the HUD, on the thread that shows it. */
    private void back(Dialog hud) {
        // Posted to the module's looper because the HUD lives on that thread. after(0) then runs
        // it without moving the clock.
        new Handler(looper).post(hud::onBackPressed);
        after(0);
    }

    private Dialog shownWith(String label) {
        Dialog hud = ShadowDialog.getLatestDialog();
        assertTrue(hud != null && hud.isShowing());
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches case-insensitive substrings. Asserting exactly one match
        // means the label is shown once.
        hud.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        return hud;
    }

    private static void assertNotShown() {
        Dialog hud = ShadowDialog.getLatestDialog();
        // No dialog at all also counts as not shown.
        assertTrue(hud == null || !hud.isShowing());
    }

    @Test
    public void showLoadingShowsAfterGraceAndBackCancelsAfter5sOnce() {
        after(200);
        module.showLoading("加载中", callback);
        // The call comes at T. At T+499 the HUD is not yet shown, and at T+500 it is, so the grace
        // time is 500 ms.
        after(499);
        assertNotShown();
        after(1);
        Dialog hud = shownWith("加载中");
        back(hud);
        // A back press as soon as the HUD appears (at T+500) is ignored.
        assertTrue(hud.isShowing());
        // Back now comes at T+5000, 5 s after the call and 4.5 s after the HUD appeared, and it
        // cancels the HUD with {"cancel":true}.
        after(4500);
        back(hud);
        assertFalse(hud.isShowing());
        assertEquals(List.of("{ NativeMap: {\"cancel\":true} }"), answers);
        // The callback was cleared: a later cancel answers nothing.
        module.openLoading("加载中");
        // 5.5 s gets past the 5 s back lock, so this back press dismisses the HUD. answers stays
        // at one entry.
        after(5500);
        back(shownWith("加载中"));
        assertNotShown();
        assertEquals(1, answers.size());
    }

    @Test
    public void showLoadingDismissesItselfAfter30s() {
        after(200);
        module.showLoading("加载中", callback);
        // Still shown at 29999 ms after the call and gone at 30000 ms, with no answer to the
        // callback.
        after(29999);
        shownWith("加载中");
        after(1);
        assertNotShown();
        assertTrue(answers.isEmpty());
    }

    @Test
    public void openLoadingShowsWithoutTimeoutAndDropsAnEarlierOne() {
        after(200);
        module.showLoading("加载中", callback);
        // The second call comes before the first HUD's grace ends. After 60 s only the openLoading
        // label is shown, so there is no 30 s timeout.
        module.openLoading("请稍候");
        after(60000);
        shownWith("请稍候");
    }

    @Test
    public void openViewLoadingWaits2s() {
        after(200);
        module.openViewLoading("请稍候");
        // This call waits 2000 ms, not 500 ms: nothing is shown at 1999 ms and the HUD is shown at
        // 2000 ms.
        after(1999);
        assertNotShown();
        after(1);
        shownWith("请稍候");
    }

    @Test
    public void dismissWithinTheGraceTimeNeverShowsAndResetsIt() {
        after(200);
        module.openViewLoading("请稍候");
        after(1000);
        // Dismissed at 1000 ms of the 2000 ms grace, so the HUD never appears. The next
        // openLoading is shown after 500 ms, back at the shorter grace.
        module.dismissLoading();
        after(10000);
        assertNotShown();
        module.openLoading("请稍候");
        after(500);
        shownWith("请稍候");
    }

    @Test
    public void dismissLoadingHides() {
        after(200);
        module.openLoading("请稍候");
        after(500);
        Dialog hud = shownWith("请稍候");
        module.dismissLoading();
        // The dismissal runs on the module's thread, so its looper must run before the check.
        after(0);
        assertFalse(hud.isShowing());
    }

    @Test
    public void anErrorOnTheHudsThreadDismissesTheShownHud() {
        after(200);
        module.openLoading("请稍候");
        after(500);
        Dialog hud = shownWith("请稍候");
        module.openLoading(null); // a null label throws on the module's thread, which starts anew
        // Waits for a new thread whose looper differs from the old one. The HUD that was showing
        // has been dismissed.
        awaitThread(looper);
        assertFalse(hud.isShowing());
        // As after setup, the new thread is given 200 ms before it is called.
        after(200);
        module.openLoading("加载中");
        after(500);
        shownWith("加载中");
    }

    @Test
    public void withNoActivityTheCallsDoNothing() {
        after(200);
        // With the activity destroyed, none of the three calls makes any dialog or callback
        // answer, even 10 s later.
        app.pause().stop().destroy();
        module.showLoading("加载中", callback);
        module.openLoading("加载中");
        module.openViewLoading("加载中");
        after(10000);
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(answers.isEmpty());
    }

    @Test
    public void theHudComesOnceThereIsAnActivity() {
        // The activity is taken away and then given back. The first openLoading after that shows
        // nothing within 500 ms, and only the second one shows a HUD.
        ctx.setCurrentActivity(null);
        after(400);
        ctx.setCurrentActivity(app.get());
        module.openLoading("请稍候");
        after(500);
        assertNull(ShadowDialog.getLatestDialog());
        module.openLoading("请稍候");
        after(500);
        shownWith("请稍候");
    }
}
