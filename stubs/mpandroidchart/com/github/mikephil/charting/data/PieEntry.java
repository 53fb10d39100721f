// Stand-in for MPAndroidChart 3.0 (no registry here serves it): a plain renderer, written from the calls of com.velrilor.chart.
package com.github.mikephil.charting.data;

/**
 * A slice: its value and its label. A slice has no x; the chart places it by its index.
 */
public class PieEntry extends Entry {
    private final String mLabel;

    public PieEntry(float value, String label) {
        super(0f, value);
        mLabel = label;
    }

    public float getValue() {
        return getY();
    }

    public String getLabel() {
        return mLabel;
    }
}
