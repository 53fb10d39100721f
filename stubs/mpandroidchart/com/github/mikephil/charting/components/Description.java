// Stand-in for MPAndroidChart 3.0 (no registry here serves it): a plain renderer, written from the calls of com.velrilor.chart.
package com.github.mikephil.charting.components;

/**
 * The chart's description, drawn at its bottom right.
 */
public class Description extends ComponentBase {
    /**
     * Empty here; MPAndroidChart starts with "Description Label".
     */
    private String mText = "";

    public void setText(String text) {
        mText = text;
    }

    public String getText() {
        return mText;
    }
}
