// Stand-in for MPAndroidChart 3.0 (no registry here serves it): a plain renderer, written from the calls of com.velrilor.chart.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.Entry;

/**
 * Writes a percentage with one decimal and a percent sign: 12.345 is "12.3 %".
 */
public class PercentFormatter implements IValueFormatter {
    private final DefaultValueFormatter mFormat = new DefaultValueFormatter(1);

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex) {
        return mFormat.getFormattedValue(value, entry, dataSetIndex) + " %";
    }
}
