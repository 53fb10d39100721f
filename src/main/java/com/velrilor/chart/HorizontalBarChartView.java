package com.velrilor.chart;

import android.content.Context;

import com.github.mikephil.charting.charts.HorizontalBarChart;

public class HorizontalBarChartView extends BarChartView {
    public HorizontalBarChartView(Context context) {
        super(context);
        // BarChartView's constructor added its BarChart; it goes, so the chart added below gets
        // the view's width instead of none.
        removeView(mChart);
        // The chart must be created before init(), which configures it and adds it as a child.
        mChart = new HorizontalBarChart(context);
        mChart.getXAxis().setGranularityEnabled(true);
        init();
    }
}
