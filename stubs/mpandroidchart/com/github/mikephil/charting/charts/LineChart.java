// Stand-in for MPAndroidChart 3.0 (no registry here serves it): a plain renderer, written from the calls of com.velrilor.chart.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;

import com.github.mikephil.charting.data.BaseDataSet;
import com.github.mikephil.charting.data.LineDataSet;

/**
 * Lines: a straight line from each entry to the next, a circle on each entry.
 */
public class LineChart extends Chart {
    private boolean mDrawGridBackground = true;

    public LineChart(Context context) {
        super(context);
    }

    /**
     * Only stored, never drawn here; the library defaults this to false and fills the grid area
     * when true.
     */
    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    @Override
    protected void drawEntry(Canvas canvas, BaseDataSet<?> set, int s, int i, PointF p) {
        LineDataSet line = (LineDataSet) set;
        if (i > 0) {
            PointF previous = position(s, i - 1);
            stroke(line.getColor(i), line.getLineWidth());
            canvas.drawLine(previous.x, previous.y, p.x, p.y, mPaint);
        }
        fill(line.getCircleColor());
        canvas.drawCircle(p.x, p.y, dp(line.getCircleRadius()), mPaint);
        drawValue(canvas, set, s, i, line.getEntryForIndex(i).getY(), p.x, p.y - dp(line.getCircleRadius() + 2f));
    }
}
