// Stand-in for MPAndroidChart 3.0 (no registry here serves it): a plain renderer, written from the calls of com.velrilor.chart.
package com.github.mikephil.charting.data;

import android.graphics.Paint;

import java.util.List;

/**
 * Candles: the shadow's colour, and the body's colour and paint style for a rising (close above
 * open), falling and flat candle.
 */
public class CandleDataSet extends BaseDataSet<CandleEntry> {
    private boolean mShowCandleBar = true;
    /**
     * These start at 0, a transparent colour, here; MPAndroidChart starts them at COLOR_SKIP,
     * meaning the set's own colour.
     */
    private int mShadowColor;
    private int mIncreasingColor;
    private int mDecreasingColor;
    private int mNeutralColor;
    private Paint.Style mIncreasingPaintStyle = Paint.Style.STROKE;
    private Paint.Style mDecreasingPaintStyle = Paint.Style.FILL;

    public CandleDataSet(List<CandleEntry> entries, String label) {
        super(entries, label);
    }

    public void setShowCandleBar(boolean show) {
        mShowCandleBar = show;
    }

    public boolean getShowCandleBar() {
        return mShowCandleBar;
    }

    public void setShadowColor(int color) {
        mShadowColor = color;
    }

    public int getShadowColor() {
        return mShadowColor;
    }

    public void setIncreasingColor(int color) {
        mIncreasingColor = color;
    }

    public int getIncreasingColor() {
        return mIncreasingColor;
    }

    public void setDecreasingColor(int color) {
        mDecreasingColor = color;
    }

    public int getDecreasingColor() {
        return mDecreasingColor;
    }

    public void setNeutralColor(int color) {
        mNeutralColor = color;
    }

    public int getNeutralColor() {
        return mNeutralColor;
    }

    public void setIncreasingPaintStyle(Paint.Style style) {
        mIncreasingPaintStyle = style;
    }

    public Paint.Style getIncreasingPaintStyle() {
        return mIncreasingPaintStyle;
    }

    public void setDecreasingPaintStyle(Paint.Style style) {
        mDecreasingPaintStyle = style;
    }

    public Paint.Style getDecreasingPaintStyle() {
        return mDecreasingPaintStyle;
    }
}
