// Stand-in for MPAndroidChart 3.0 (no registry here serves it): a plain renderer, written from the calls of com.velrilor.chart.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import com.github.mikephil.charting.data.BaseDataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

/**
 * A pie: each set's slices clockwise from the top, each as wide as its share of the set's total.
 * A slice's value is written inside it (or outside the pie for OUTSIDE_SLICE), as a percentage of
 * the total when percent values are on, and its label under the value while slice text is on.
 */
public class PieChart extends Chart {
    private CharSequence mCenterText = "";
    private boolean mDrawCenterText = true;
    private boolean mUsePercentValues;
    private boolean mDrawSliceText = true;

    public PieChart(Context context) {
        super(context);
    }

    public void setCenterText(CharSequence text) {
        mCenterText = text;
    }

    public void setDrawCenterText(boolean enabled) {
        mDrawCenterText = enabled;
    }

    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
    }

    public void setDrawSliceText(boolean enabled) {
        mDrawSliceText = enabled;
    }

    public boolean isDrawSliceTextEnabled() {
        return mDrawSliceText;
    }

    /** The slice's start angle and sweep (degrees), and the set's total. */
    private float[] slice(BaseDataSet<?> set, int index) {
        float before = 0f, total = 0f;
        for (int j = 0; j < set.getEntryCount(); j++) {
            float value = set.getEntryForIndex(j).getY();
            before += j < index ? value : 0f;
            total += value;
        }
        float scale = total > 0f ? 360f / total : 0f;
        return new float[]{-90f + before * scale, set.getEntryForIndex(index).getY() * scale, total};
    }

    @Override
    protected float highlightX(Entry entry, int index) {
        return index;
    }

    @Override
    protected PointF position(int set, int index) {
        float[] a = slice(getData().getDataSets().get(set), index);
        return at(a[0] + a[1] / 2f, 0.6f);
    }

    @Override
    protected void drawXAxis(Canvas canvas) {
    }

    @Override
    protected void drawEntry(Canvas canvas, BaseDataSet<?> set, int s, int i, PointF p) {
        float[] a = slice(set, i);
        RectF c = content();
        float r = radius();
        fill(set.getColor(i));
        // A full disc is drawn; the library's PieChart leaves a hole in the middle by default.
        canvas.drawArc(new RectF(c.centerX() - r, c.centerY() - r, c.centerX() + r, c.centerY() + r),
                a[0], a[1], true, mPaint);
        PieEntry entry = (PieEntry) set.getEntryForIndex(i);
        float value = mUsePercentValues && a[2] != 0f ? entry.getValue() / a[2] * 100f : entry.getValue();
        PointF v = ((PieDataSet) set).getYValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE
                ? at(a[0] + a[1] / 2f, 1.15f) : p;
        drawValue(canvas, set, s, i, value, v.x, v.y);
        if (mDrawSliceText) {
            text(canvas, entry.getLabel(), p.x, p.y + dp(set.getValueTextSize() + 2f), Color.WHITE, 10f, Paint.Align.CENTER);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getData() != null && mDrawCenterText && mCenterText != null) {
            RectF c = content();
            text(canvas, mCenterText.toString(), c.centerX(), c.centerY(), Color.BLACK, 12f, Paint.Align.CENTER);
        }
    }
}
