// Stand-in for MPAndroidChart 3.0 (no registry here serves it): a plain renderer, written from the calls of com.velrilor.chart.
package com.github.mikephil.charting.data;

/**
 * A value on a radar's spoke; the chart places it by its index. The data rides along with it.
 */
public class RadarEntry extends Entry {
    private final Object mData;

    public RadarEntry(float value, Object data) {
        super(0f, value);
        mData = data;
    }
}
