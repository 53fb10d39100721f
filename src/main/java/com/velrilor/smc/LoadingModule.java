/*
 * Puts a spinner loading dialog (KProgressHUD) at the JavaScript side's disposal, running every
 * show and dismiss as a message on a looper thread that the constructor starts. That thread builds
 * the HUD on its INIT message once an activity exists, retrying every 200 ms; until both mHandler
 * and mHud are set, the show calls do nothing. A show schedules DISMISS_BACK after 5 s, which
 * makes the dialog cancellable, and showLoading also arms an automatic dismiss after 30 s. A later
 * show or dismiss first clears these pending timers.
 */
package com.velrilor.smc;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.kaopiz.kprogresshud.KProgressHUD;

public class LoadingModule extends ReactContextBaseJavaModule {
    private static final String TAG = "LoadingModule";
    /**
     * Message codes for the looper's handler; DISMISS_BACK falls through into the INIT case.
     */
    private static final int DISMISS_DIALOG = 100;
    private static final int SHOW_DIALOG = 101;
    private static final int SHOW_DIALOG2 = 103;
    private static final int DISMISS_BACK = 104;
    private static final int INIT = 102;
    /**
     * mHud and mHandler are set on the looper thread and read on the bridge thread, so they are
     * volatile; mCallBack is set on the bridge and read by the cancel listener.
     */
    private volatile KProgressHUD mHud = null;
    private volatile Handler mHandler = null;
    private volatile Callback mCallBack = null;


    public LoadingModule(ReactApplicationContext reactContext) {
        super(reactContext);

        // mHandler is created inside the thread, so it is still null right after construction and
        // early calls are dropped by the null checks.
        MyHandlerThread thread = new MyHandlerThread();
        thread.start();
    }


    @Override
    public String getName() {
        return TAG;
    }

    @ReactMethod
    public void showLoading(String msg, Callback callBack) {
        if (this.getCurrentActivity() != null && mHud != null && mHandler != null) {
            // This replaces any earlier callback without invoking it.
            mCallBack = callBack;
            Message message = new Message();
            message.what = SHOW_DIALOG;
            message.arg1 = SHOW_DIALOG;
            message.obj = msg;
            // Pending dismisses are cleared so the timers restart; a second showLoading at 20 s
            // moves the automatic dismiss from 30 s to 50 s after the first call, and it also
            // cancels a queued dismissLoading not yet handled.
            mHandler.removeMessages(DISMISS_DIALOG);
            mHandler.removeMessages(DISMISS_BACK);
            mHandler.sendEmptyMessageDelayed(DISMISS_DIALOG, 30000);
            // For the first 5 s the dialog cannot be cancelled, because SHOW_DIALOG sets it
            // non-cancellable; after that a cancel sends {cancel: true} to the callback.
            mHandler.sendEmptyMessageDelayed(DISMISS_BACK, 5000);
            mHandler.sendMessage(message);
        }
    }

    @ReactMethod
    public void openLoading(String msg) {
        Log.d(TAG, "java openLoading ....");
        if (this.getCurrentActivity() != null && mHud != null && mHandler != null) {
            setLoadingState(msg);
        }
    }

    @ReactMethod
    public void openViewLoading(String msg) {
        Log.d(TAG, "java openViewLoading ....");
        if (this.getCurrentActivity() != null && mHud != null && mHandler != null) {
            // The HUD appears only if it is still wanted after the 2 s grace time; DISMISS_DIALOG
            // puts it back to 500 ms.
            mHud.setGraceTime(2000);
            setLoadingState(msg);
        }
    }

    /**
     * Unlike showLoading, this arms no 30 s auto-dismiss and keeps the current mCallBack; it uses
     * mHandler unchecked, so callers check it first.
     */
    public void setLoadingState(String msg) {
        Message message = new Message();
        message.what = SHOW_DIALOG;
        message.arg1 = SHOW_DIALOG2;
        message.obj = msg;
        mHandler.removeMessages(DISMISS_DIALOG);
        mHandler.removeMessages(DISMISS_BACK);
        mHandler.sendEmptyMessageDelayed(DISMISS_BACK, 5000);
        mHandler.sendMessage(message);
    }

    @ReactMethod
    public void dismissLoading() {
        Log.d(TAG, "java dismissLoading ....");
        if (mHandler == null) {
            return;
        }
        // Removing the queued SHOW_DIALOG keeps a show sent just before from reopening the dialog
        // after this dismiss, and removing DISMISS_BACK stops a later cancel listener from being
        // set.
        mHandler.removeMessages(DISMISS_BACK);
        mHandler.removeMessages(SHOW_DIALOG);
        mHandler.sendEmptyMessage(DISMISS_DIALOG);
    }

    @Override
    public void onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy();
        // This dismisses the dialog on teardown; the looper thread itself keeps running.
        dismissLoading();
    }

    public class MyHandlerThread extends Thread {
        @Override
        public void run() {
            Looper.prepare();
            // The handler is bound to this thread's looper, so every HUD call in it runs on this
            // thread, in order.
            mHandler = new Handler(Looper.myLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case DISMISS_DIALOG:
                            if (mHud != null) {
                                mHud.dismiss();
                                // The grace time is put back to 500 ms so that openViewLoading's
                                // 2000 ms lasts only until the next dismiss.
                                mHud.setGraceTime(500);
                            }
                            break;
                        case SHOW_DIALOG:
                            if (mHud != null) {
                                // The label comes from msg.obj, so the show calls need a non-null
                                // message string; an exception here ends the loop and lands in the
                                // catch below.
                                mHud.setLabel(msg.obj.toString());
                                mHud.setCancellable(false);
                                // A show while the dialog is visible only updates its label.
                                if (!mHud.isShowing()) mHud.show();
                            }
                            break;
                        case DISMISS_BACK:
                            if (mHud != null) {
                                // The listener invokes the callback once and then clears it,
                                // because a React Native callback may only be invoked once; a
                                // second cancel invokes nothing.
                                mHud.setCancellable(new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        if (mCallBack != null) {
                                            WritableMap params = Arguments.createMap();
                                            params.putBoolean("cancel", true);
                                            mCallBack.invoke(params);
                                        }
                                        mCallBack = null;
                                    }
                                });
                            }
                            // falls through
                        case INIT:
                            // INIT and the fall-through both reach here; the HUD is created once,
                            // for the activity current at that moment, and is kept after that.
                            if (mHud == null) {
                                if (getCurrentActivity() != null) {
                                    mHud = KProgressHUD.create(getCurrentActivity())
                                            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                                            .setAnimationSpeed(1)
                                            .setDimAmount(0.5f)
                                            .setGraceTime(500)
                                            .setCancellable(false);
                                } else {
                                    // With no activity yet, INIT is sent again every 200 ms until
                                    // one exists.
                                    mHandler.sendEmptyMessageDelayed(INIT, 200);
                                }
                            }
                            break;
                    }
                }
            };
            // The first attempt to build the HUD comes 200 ms after the thread starts.
            mHandler.sendEmptyMessageDelayed(INIT, 200);

            try {
                Looper.loop();
            } catch (Exception e) {
                e.printStackTrace();
                // A handler or HUD error ends Looper.loop; the HUD is dismissed here, on the thread
                // it belongs to (an error from its window is only printed), and a fresh thread is
                // started with state cleared, so loading calls do nothing until its INIT creates a
                // new HUD.
                mHandler = null;
                try {
                    if (mHud != null) mHud.dismiss();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                mHud = null;
                MyHandlerThread thread = new MyHandlerThread();
                thread.start();
            }
        }
    }
}
