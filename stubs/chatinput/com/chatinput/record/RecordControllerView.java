// Stand-in for the chat input library's record controller (small working replacement).
package com.chatinput.record;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The strip around the record button: a preview zone at its left end and a cancel zone at its
 * right end (each a circle as tall as the strip). The record button reports the finger to it; it
 * tells its listener where the finger is and where it was lifted.
 */
public class RecordControllerView extends View {
    public interface OnRecordActionListener {
        void onStart();

        void onMoving();

        void onMovedLeft();

        void onMovedRight();

        void onRightUpTapped();

        void onLeftUpTapped();
    }

    static final int ZONE_NONE = 0;
    static final int ZONE_PREVIEW = 1;
    static final int ZONE_CANCEL = 2;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnRecordActionListener mListener;
    private int mWidth;
    private int mZone = ZONE_NONE;

    public RecordControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setWidth(int width) {
        mWidth = width;
        requestLayout();
    }

    public void setOnControllerListener(OnRecordActionListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mWidth > 0) {
            setMeasuredDimension(resolveSize(mWidth, widthMeasureSpec), getMeasuredHeight());
        }
    }

    /** The zone under a point given in screen coordinates. */
    int zoneAt(float rawX, float rawY) {
        int[] at = new int[2];
        getLocationOnScreen(at);
        float x = rawX - at[0];
        float y = rawY - at[1];
        if (y < 0 || y > getHeight()) {
            return ZONE_NONE;
        }
        if (x >= 0 && x <= getHeight()) {
            return ZONE_PREVIEW;
        }
        if (x >= getWidth() - getHeight() && x <= getWidth()) {
            return ZONE_CANCEL;
        }
        return ZONE_NONE;
    }

    void onActionDown() {
        mListener.onStart();
    }

    void onActionMove(float rawX, float rawY) {
        mZone = zoneAt(rawX, rawY);
        if (mZone == ZONE_PREVIEW) {
            mListener.onMovedLeft();
        } else if (mZone == ZONE_CANCEL) {
            mListener.onMovedRight();
        } else {
            mListener.onMoving();
        }
        invalidate();
    }

    /** The finger was lifted over zone (see zoneAt). */
    void onActionUp(int zone) {
        mZone = ZONE_NONE;
        invalidate();
        if (zone == ZONE_PREVIEW) {
            mListener.onLeftUpTapped();
        } else if (zone == ZONE_CANCEL) {
            mListener.onRightUpTapped();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = getHeight() / 2f;
        drawZone(canvas, r, r, "试听", mZone == ZONE_PREVIEW, 0xFF1565C0);
        drawZone(canvas, getWidth() - r, r, "取消", mZone == ZONE_CANCEL, 0xFFC62828);
    }

    // A circle with its word: outlined, or filled in its colour while the finger is over it
    private void drawZone(Canvas canvas, float cx, float r, String word, boolean over, int color) {
        mPaint.setStyle(over ? Paint.Style.FILL : Paint.Style.STROKE);
        mPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        mPaint.setColor(over ? color : 0xFF9E9E9E);
        canvas.drawCircle(cx, r, r - mPaint.getStrokeWidth(), mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(over ? 0xFFFFFFFF : 0xFF424242);
        canvas.drawText(word, cx, r + mPaint.getTextSize() / 3, mPaint);
    }
}
