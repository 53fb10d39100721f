// Stand-in for MPAndroidChart 3.0 (no registry here serves it): a plain renderer, written from the calls of com.velrilor.chart.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import com.github.mikephil.charting.data.BaseDataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineRadarDataSet;

/**
 * A radar: one spoke per entry index, clockwise from the top, each labelled by the X axis; an
 * entry sits on its spoke at its share of the largest value, joined to the set's previous entry.
 */
public class RadarChart extends Chart {
    public RadarChart(Context context) {
        super(context);
    }

    private int spokes() {
        int n = 1;
        for (BaseDataSet<?> set : getData().getDataSets()) {
            n = Math.max(n, set.getEntryCount());
        }
        return n;
    }

    private PointF onSpoke(int index, float share) {
        return at(-90.0 + 360.0 * index / spokes(), share);
    }

    @Override
    protected float highlightX(Entry entry, int index) {
        return index;
    }

    @Override
    protected PointF position(int set, int index) {
        float value = getData().getDataSets().get(set).getEntryForIndex(index).getY();
        return onSpoke(index, mExtent[3] > 0f ? Math.max(value, 0f) / mExtent[3] : 0f);
    }

    @Override
    protected void drawXAxis(Canvas canvas) {
        for (int i = 0; i < spokes(); i++) {
            PointF end = onSpoke(i, 1f);
            if (getXAxis().isDrawGridLinesEnabled()) {
                stroke(getXAxis().getGridColor(), getXAxis().getGridLineWidth());
                canvas.drawLine(content().centerX(), content().centerY(), end.x, end.y, mPaint);
            }
            if (getXAxis().isDrawLabelsEnabled()) {
                PointF at = onSpoke(i, 1.1f);
                text(canvas, getXAxis().getValueFormatter().getFormattedValue(i, getXAxis()), at.x, at.y,
                        getXAxis().getTextColor(), getXAxis().getTextSize(), Paint.Align.CENTER);
            }
        }
    }

    @Override
    protected void drawEntry(Canvas canvas, BaseDataSet<?> set, int s, int i, PointF p) {
        // The last entry is never joined back to the first; the library closes each set's outline.
        if (i > 0) {
            PointF previous = position(s, i - 1);
            stroke(set.getColor(i), ((LineRadarDataSet<?>) set).getLineWidth());
            canvas.drawLine(previous.x, previous.y, p.x, p.y, mPaint);
        }
        super.drawEntry(canvas, set, s, i, p);
    }
}
