// Stand-in for MPAndroidChart 3.0 (no registry here serves it): a plain renderer, written from the calls of com.velrilor.chart.
package com.github.mikephil.charting.data;

import java.util.List;

/**
 * A line through its entries, each marked by a circle.
 */
public class LineDataSet extends LineRadarDataSet<Entry> {
    public enum Mode {
        LINEAR, CUBIC_BEZIER
    }

    /**
     * 4 here; MPAndroidChart starts at 8 dp.
     */
    private float mCircleRadius = 4f;
    private boolean mDrawCircleHole = true;
    private int mCircleColor;
    private Mode mMode = Mode.LINEAR;

    public LineDataSet(List<Entry> entries, String label) {
        super(entries, label);
    }

    public void setCircleRadius(float radius) {
        mCircleRadius = radius;
    }

    public float getCircleRadius() {
        return mCircleRadius;
    }

    public void setDrawCircleHole(boolean enabled) {
        mDrawCircleHole = enabled;
    }

    public void setCircleColor(int color) {
        mCircleColor = color;
    }

    public int getCircleColor() {
        return mCircleColor;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }
}
