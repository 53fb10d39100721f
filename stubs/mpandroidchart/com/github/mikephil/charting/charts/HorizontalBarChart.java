// Stand-in for MPAndroidChart 3.0 (no registry here serves it): a plain renderer, written from the calls of com.velrilor.chart.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;

/**
 * A bar chart turned on its side: x runs downwards, values to the right.
 */
public class HorizontalBarChart extends BarChart {
    public HorizontalBarChart(Context context) {
        super(context);
    }

    @Override
    protected PointF place(RectF c, float fx, float fy) {
        // x runs downwards here; the library's HorizontalBarChart puts the lowest x at the bottom.
        return new PointF(c.left + fy * c.width(), c.top + fx * c.height());
    }
}
