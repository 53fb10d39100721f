package com.velrilor.chart;

import android.content.Context;

import com.github.mikephil.charting.charts.HorizontalBarChart;

public class HorizontalBarChartView extends BarChartView {
    public HorizontalBarChartView(Context context) {
        super(context);
        // The chart must be created before init(), which configures it and adds it as a child.
        mChart = new HorizontalBarChart(context);
        mChart.getXAxis().setGranularityEnabled(true);
        init();
    }
}
