// Stand-in for MPAndroidChart 3.0 (no registry here serves it): a plain renderer, written from the calls of com.velrilor.chart.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;

import com.github.mikephil.charting.data.BaseDataSet;
import com.github.mikephil.charting.data.BubbleEntry;

/**
 * Bubbles: the largest size of a set is drawn 20 dp across, the others in proportion.
 */
public class BubbleChart extends Chart {
    public BubbleChart(Context context) {
        super(context);
    }

    @Override
    protected void drawEntry(Canvas canvas, BaseDataSet<?> set, int s, int i, PointF p) {
        float max = 0f;
        for (int j = 0; j < set.getEntryCount(); j++) {
            max = Math.max(max, Math.abs(((BubbleEntry) set.getEntryForIndex(j)).getSize()));
        }
        float size = Math.abs(((BubbleEntry) set.getEntryForIndex(i)).getSize());
        fill(set.getColor(i));
        // The largest size is always 20 dp here; the library scales bubbles to the chart's size.
        canvas.drawCircle(p.x, p.y, dp(max > 0f ? 10f * size / max : 0f), mPaint);
        drawValue(canvas, set, s, i, set.getEntryForIndex(i).getY(), p.x, p.y);
    }
}
