// Stand-in for the chat input library's play button (small working replacement).
package com.chatinput.record;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round play button whose ring fills over max seconds of play; it says 播放 or, while playing,
 * 暂停. stopPlay pauses the ring, finishPlay empties it.
 */
public class ProgressButton extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRing = new RectF();
    private int mMax;
    private long mPlayedMs;
    private long mStartedAt = -1;

    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setMax(int max) {
        mMax = max;
        finishPlay();
    }

    public void startPlay() {
        mStartedAt = SystemClock.uptimeMillis();
        invalidate();
    }

    public void stopPlay() {
        if (mStartedAt >= 0) {
            mPlayedMs += SystemClock.uptimeMillis() - mStartedAt;
            mStartedAt = -1;
        }
        invalidate();
    }

    public void finishPlay() {
        mStartedAt = -1;
        mPlayedMs = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        boolean playing = mStartedAt >= 0;
        float stroke = 4 * getResources().getDisplayMetrics().density;
        float r = Math.min(getWidth(), getHeight()) / 2f;
        mRing.set(getWidth() / 2f - r + stroke, getHeight() / 2f - r + stroke,
                getWidth() / 2f + r - stroke, getHeight() / 2f + r - stroke);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        mPaint.setColor(0xFFBDBDBD);
        canvas.drawOval(mRing, mPaint);
        long played = mPlayedMs + (playing ? SystemClock.uptimeMillis() - mStartedAt : 0);
        float share = mMax > 0 ? Math.min(1f, played / (mMax * 1000f)) : 0f;
        mPaint.setColor(0xFF1565C0);
        canvas.drawArc(mRing, -90, 360 * share, false, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0xFF212121);
        canvas.drawText(playing ? "暂停" : "播放", getWidth() / 2f, getHeight() / 2f + mPaint.getTextSize() / 3, mPaint);
        if (playing) {
            postInvalidateDelayed(100);
        }
    }
}
