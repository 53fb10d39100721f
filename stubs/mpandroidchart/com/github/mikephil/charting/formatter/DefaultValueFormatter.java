// Stand-in for MPAndroidChart 3.0 (no registry here serves it): a plain renderer, written from the calls of com.velrilor.chart.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Writes a value with the given number of decimals, grouping thousands: 1234.5 with 1 is "1,234.5".
 */
public class DefaultValueFormatter implements IValueFormatter, IAxisValueFormatter {
    private final DecimalFormat mFormat;

    public DefaultValueFormatter(int digits) {
        // US symbols here; MPAndroidChart uses the device locale's.
        mFormat = new DecimalFormat("###,###,##0" + (digits > 0 ? "." + "0".repeat(digits) : ""),
                DecimalFormatSymbols.getInstance(Locale.US));
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex) {
        return mFormat.format(value);
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return mFormat.format(value);
    }
}
