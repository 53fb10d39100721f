// Stand-in for MPAndroidChart 3.0 (no registry here serves it): a plain renderer, written from the calls of com.velrilor.chart.
package com.github.mikephil.charting.components;

/**
 * The legend: one square form and label per data set.
 */
public class Legend extends ComponentBase {
    public enum LegendPosition {
        RIGHT_OF_CHART, RIGHT_OF_CHART_CENTER, RIGHT_OF_CHART_INSIDE,
        LEFT_OF_CHART, LEFT_OF_CHART_CENTER, LEFT_OF_CHART_INSIDE,
        BELOW_CHART_LEFT, BELOW_CHART_RIGHT, BELOW_CHART_CENTER,
        ABOVE_CHART_LEFT, ABOVE_CHART_RIGHT, ABOVE_CHART_CENTER,
        PIECHART_CENTER
    }

    private boolean mWordWrapEnabled;
    private float mFormSize = 8f;
    private float mXEntrySpace = 6f;
    private float mYEntrySpace;
    private LegendPosition mPosition = LegendPosition.BELOW_CHART_LEFT;

    public void setWordWrapEnabled(boolean enabled) {
        mWordWrapEnabled = enabled;
    }

    public void setFormSize(float size) {
        mFormSize = size;
    }

    public float getFormSize() {
        return mFormSize;
    }

    public void setXEntrySpace(float space) {
        mXEntrySpace = space;
    }

    public float getXEntrySpace() {
        return mXEntrySpace;
    }

    public void setYEntrySpace(float space) {
        mYEntrySpace = space;
    }

    public void setPosition(LegendPosition position) {
        // Only stored here; MPAndroidChart maps it to alignment, orientation and inside-drawing.
        mPosition = position;
    }
}
