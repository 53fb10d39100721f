// Stand-in for MPAndroidChart 3.0 (no registry here serves it): a plain renderer, written from the calls of com.velrilor.chart.
package com.github.mikephil.charting.data;

import java.util.List;

/**
 * A data set drawn as a line (line and radar charts): its width and the fill under it.
 */
public abstract class LineRadarDataSet<T extends Entry> extends BaseDataSet<T> {
    /**
     * 1 here; MPAndroidChart starts at 2.5 dp.
     */
    private float mLineWidth = 1f;
    private boolean mDrawFilled;
    private int mFillColor;

    protected LineRadarDataSet(List<T> entries, String label) {
        super(entries, label);
    }

    public void setLineWidth(float width) {
        mLineWidth = width;
    }

    public float getLineWidth() {
        return mLineWidth;
    }

    public void setDrawFilled(boolean filled) {
        mDrawFilled = filled;
    }

    public void setFillColor(int color) {
        mFillColor = color;
    }
}
