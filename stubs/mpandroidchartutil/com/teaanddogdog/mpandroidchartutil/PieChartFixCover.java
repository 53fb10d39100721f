// Stand-in for mpandroidchartutil's PieChartFixCover (no registry here serves it): the stand-in PieChart writes its labels plainly, so there is no cover to fix.
package com.teaanddogdog.mpandroidchartutil;

import android.content.Context;

import com.github.mikephil.charting.charts.PieChart;

/**
 * A pie chart, as the stand-in PieChart draws it.
 */
public class PieChartFixCover extends PieChart {
    public PieChartFixCover(Context context) {
        super(context);
    }
}
