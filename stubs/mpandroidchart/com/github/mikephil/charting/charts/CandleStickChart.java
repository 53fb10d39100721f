// Stand-in for MPAndroidChart 3.0 (no registry here serves it): a plain renderer, written from the calls of com.velrilor.chart.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;

import com.github.mikephil.charting.data.BaseDataSet;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;

/**
 * Candles: a shadow line from low to high and, when shown, a body from open to close.
 */
public class CandleStickChart extends Chart {
    public CandleStickChart(Context context) {
        super(context);
    }

    @Override
    protected float[] yExtent(Entry entry) {
        CandleEntry candle = (CandleEntry) entry;
        return new float[]{candle.getLow(), candle.getHigh()};
    }

    @Override
    protected void drawEntry(Canvas canvas, BaseDataSet<?> set, int s, int i, PointF p) {
        CandleDataSet candles = (CandleDataSet) set;
        CandleEntry e = candles.getEntryForIndex(i);
        PointF high = point(e.getX(), e.getHigh()), low = point(e.getX(), e.getLow());
        stroke(candles.getShadowColor(), 1f);
        canvas.drawLine(high.x, high.y, low.x, low.y, mPaint);
        if (candles.getShowCandleBar()) {
            // The candle body is a fixed 0.3 x-units either side of the entry, 0.6 wide.
            // MPAndroidChart instead insets the body by the set's bar space, which defaults to
            // 0.1, giving a body 0.8 wide.
            PointF open = point(e.getX() - 0.3f, e.getOpen()), close = point(e.getX() + 0.3f, e.getClose());
            if (e.getClose() > e.getOpen()) {
                stroke(candles.getIncreasingColor(), 1f);
                mPaint.setStyle(candles.getIncreasingPaintStyle());
            } else if (e.getClose() < e.getOpen()) {
                stroke(candles.getDecreasingColor(), 1f);
                mPaint.setStyle(candles.getDecreasingPaintStyle());
            } else {
                stroke(candles.getNeutralColor(), 1f);
            }
            canvas.drawRect(open.x, Math.min(open.y, close.y), close.x, Math.max(open.y, close.y), mPaint);
        }
        drawValue(canvas, set, s, i, e.getHigh(), high.x, high.y - dp(3f));
    }
}
