// Stand-in for MPAndroidChart 3.0 (no registry here serves it): a plain renderer, written from the calls of com.velrilor.chart.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BaseDataSet;
import com.github.mikephil.charting.data.Entry;

import java.util.List;

/**
 * Bars from 0 to each entry's value, the bar width wide.
 */
public class BarChart extends Chart {
    public BarChart(Context context) {
        super(context);
    }

    /**
     * A missing BarData throws a NullPointerException here; the library's groupBars throws a
     * RuntimeException instead.
     */
    public BarData getBarData() {
        return (BarData) getData();
    }

    /**
     * Groups the bars: group i holds the i-th entry of each set, side by side in the sets' order;
     * groups follow one another from fromX, each groupSpace wider than its bars and their spaces.
     * Each entry's x becomes its bar's centre.
     */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        List<BaseDataSet<?>> sets = getBarData().getDataSets();
        float bar = getBarData().getBarWidth() + barSpace;
        float group = sets.size() * bar + groupSpace;
        for (int s = 0; s < sets.size(); s++) {
            for (int i = 0; i < sets.get(s).getEntryCount(); i++) {
                sets.get(s).getEntryForIndex(i).setX(fromX + i * group + groupSpace / 2f + s * bar + bar / 2f);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    protected void drawEntry(Canvas canvas, BaseDataSet<?> set, int s, int i, PointF p) {
        Entry entry = set.getEntryForIndex(i);
        float half = getBarData().getBarWidth() / 2f;
        PointF a = point(entry.getX() - half, 0f);
        PointF b = point(entry.getX() + half, entry.getY());
        fill(set.getColor(i));
        canvas.drawRect(Math.min(a.x, b.x), Math.min(a.y, b.y), Math.max(a.x, b.x), Math.max(a.y, b.y), mPaint);
        drawValue(canvas, set, s, i, entry.getY(), p.x, p.y - dp(3f));
    }
}
