// Stand-in for MPAndroidChart 3.0 (no registry here serves it): a plain renderer, written from the calls of com.velrilor.chart.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;

import com.github.mikephil.charting.data.BaseDataSet;
import com.github.mikephil.charting.data.ScatterDataSet;

/**
 * Points, each drawn as its set's shape.
 */
public class ScatterChart extends Chart {
    /**
     * MPAndroidChart 3.0 also has CHEVRON_UP and CHEVRON_DOWN shapes, which this stub leaves out.
     * Any shape this switch has no case for falls to the square in drawEntry.
     */
    public enum ScatterShape {
        SQUARE, CIRCLE, TRIANGLE, CROSS, X
    }

    public ScatterChart(Context context) {
        super(context);
    }

    @Override
    protected void drawEntry(Canvas canvas, BaseDataSet<?> set, int s, int i, PointF p) {
        ScatterDataSet points = (ScatterDataSet) set;
        float h = dp(points.getScatterShapeSize()) / 2f;
        fill(set.getColor(i));
        switch (points.getScatterShape()) {
            case CIRCLE:
                canvas.drawCircle(p.x, p.y, h, mPaint);
                break;
            case TRIANGLE:
                Path path = new Path();
                path.moveTo(p.x, p.y - h);
                path.lineTo(p.x + h, p.y + h);
                path.lineTo(p.x - h, p.y + h);
                path.close();
                canvas.drawPath(path, mPaint);
                break;
            case CROSS:
                stroke(set.getColor(i), 1f);
                canvas.drawLine(p.x - h, p.y, p.x + h, p.y, mPaint);
                canvas.drawLine(p.x, p.y - h, p.x, p.y + h, mPaint);
                break;
            case X:
                stroke(set.getColor(i), 1f);
                canvas.drawLine(p.x - h, p.y - h, p.x + h, p.y + h, mPaint);
                canvas.drawLine(p.x - h, p.y + h, p.x + h, p.y - h, mPaint);
                break;
            default:
                canvas.drawRect(p.x - h, p.y - h, p.x + h, p.y + h, mPaint);
        }
        drawValue(canvas, set, s, i, set.getEntryForIndex(i).getY(), p.x, p.y - h - dp(2f));
    }
}
