// Stand-in for MPAndroidChart 3.0 (no registry here serves it): a plain renderer, written from the calls of com.velrilor.chart.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.charts.ScatterChart;

import java.util.List;

/**
 * Points, each drawn as the set's shape, size in dp.
 */
public class ScatterDataSet extends BaseDataSet<Entry> {
    private ScatterChart.ScatterShape mShape = ScatterChart.ScatterShape.SQUARE;
    /**
     * 10 here; MPAndroidChart starts at 15.
     */
    private float mShapeSize = 10f;

    public ScatterDataSet(List<Entry> entries, String label) {
        super(entries, label);
    }

    public void setScatterShape(ScatterChart.ScatterShape shape) {
        mShape = shape;
    }

    public ScatterChart.ScatterShape getScatterShape() {
        return mShape;
    }

    public void setScatterShapeSize(float size) {
        mShapeSize = size;
    }

    public float getScatterShapeSize() {
        return mShapeSize;
    }
}
