// Stand-in for KProgressHUD (com.kaopiz.kprogresshud), which no registry here serves: its members that the app calls.
package com.kaopiz.kprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RotateDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A loading HUD: a dialog with a spinning progress and a label over the dimmed window. It works on
 * the thread that creates it (which needs a Looper): show() waits the grace time before the dialog
 * appears, and a dismiss() within it means it never appears.
 */
public class KProgressHUD {
    public enum Style { SPIN_INDETERMINATE }

    private final Dialog mDialog;
    private final ProgressBar mSpinner;
    private final TextView mLabel;
    private final Handler mHandler = new Handler(Looper.myLooper());
    private final Runnable mShowAfterGrace = this::showNow;
    private int mGraceTimeMs;

    private KProgressHUD(Context context) {
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = mDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        GradientDrawable box = new GradientDrawable();
        box.setColor(0xcc000000);
        box.setCornerRadius(24);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        content.setPadding(48, 48, 48, 48);
        content.setBackground(box);
        mSpinner = new ProgressBar(context);
        mLabel = new TextView(context);
        mLabel.setTextColor(Color.WHITE);
        content.addView(mSpinner);
        content.addView(mLabel);
        mDialog.setContentView(content);
    }

    public static KProgressHUD create(Context context) {
        return new KProgressHUD(context);
    }

    /**
     * SPIN_INDETERMINATE, the only style: a ring that turns by the spinner's indeterminate animation
     * (a ring drawn in code sweeps as far round as the animation's level).
     */
    public KProgressHUD setStyle(Style style) {
        // This stub ignores the style argument and always builds the spinning ring; KProgressHUD
        // itself also offers determinate pie, annular and bar styles.
        GradientDrawable ring = new GradientDrawable();
        ring.setShape(GradientDrawable.RING);
        ring.setThickness(12);
        ring.setGradientType(GradientDrawable.SWEEP_GRADIENT);
        ring.setColors(new int[]{Color.TRANSPARENT, Color.WHITE});
        ring.setSize(96, 96);
        RotateDrawable turning = new RotateDrawable();
        turning.setDrawable(ring);
        mSpinner.setIndeterminateDrawable(turning);
        return this;
    }

    /** The spin goes scale times as fast as the spinner's own turn. */
    public KProgressHUD setAnimationSpeed(int scale) {
        mSpinner.setInterpolator(t -> (t * scale) % 1f);
        return this;
    }

    public KProgressHUD setDimAmount(float dimAmount) {
        mDialog.getWindow().setDimAmount(dimAmount);
        return this;
    }

    public KProgressHUD setGraceTime(int graceTimeMs) {
        mGraceTimeMs = graceTimeMs;
        return this;
    }

    public KProgressHUD setCancellable(boolean cancellable) {
        mDialog.setCancelable(cancellable);
        mDialog.setOnCancelListener(null);
        return this;
    }

    /** Cancellable by the back key; the listener hears of the cancel. */
    public KProgressHUD setCancellable(DialogInterface.OnCancelListener listener) {
        mDialog.setCancelable(listener != null);
        mDialog.setOnCancelListener(listener);
        return this;
    }

    public KProgressHUD setLabel(String label) {
        mLabel.setText(label);
        return this;
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

    public KProgressHUD show() {
        if (!isShowing() && !mHandler.hasCallbacks(mShowAfterGrace)) {
            mHandler.postDelayed(mShowAfterGrace, mGraceTimeMs);
        }
        return this;
    }

    private void showNow() {
        mDialog.show();
    }

    public void dismiss() {
        mHandler.removeCallbacks(mShowAfterGrace);
        mDialog.dismiss();
    }
}
