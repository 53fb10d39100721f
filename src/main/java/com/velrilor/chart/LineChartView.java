/*
 * Shows line data sets on an MPAndroidChart LineChart. The constructor creates the chart and pins
 * the x axis minimum at 0 with granularity on. Only then does it call init, which needs mChart
 * set. updateDatasets turns each DataSets map into one line, using each entry's Index as x and its
 * Val as y, and replaces the chart's data as a whole.
 */
package com.velrilor.chart;

import android.content.Context;
import android.graphics.Color;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;

public class LineChartView extends ChartWrapperView {
    public LineChartView(Context context) {
        super(context);
        mChart = new LineChart(context);
        ((LineChart) mChart).setDrawGridBackground(false);
        mChart.getXAxis().setAxisMinimum(0f);
        mChart.getXAxis().setGranularityEnabled(true);
        init();
    }

    @Override
    protected void updateDatasets(ReadableMap data) {
        LineData lineData = new LineData();
        if(data.hasKey("XVals"))
        {
            // The XVals list is passed whole to AxisValueFormatter, which then formats the x axis
            // labels; without XVals the formatter from an earlier update stays in place.
            mChart.getXAxis().setValueFormatter(new AxisValueFormatter(data.getArray("XVals").toArrayList()));
        }
        ReadableArray dataSets = data.getArray("DataSets");
        for (int i=0; i< dataSets.size(); i++) {
            ReadableMap lineDataInfo = dataSets.getMap(i);
            ReadableArray entryArray=lineDataInfo.getArray("Entry");
            ArrayList<Entry> entries = new ArrayList<Entry>();
            for(int j=0; j<entryArray.size(); j++)
            {
                float entryValue = (float)(entryArray.getMap(j).getDouble("Val"));
                int entryIndex = entryArray.getMap(j).getInt("Index");
                // Example: {Index: 2, Val: 3.5} becomes a point at x 2 and y 3.5; the Index gives
                // the x position, not the place in the list.
                Entry entry = new Entry(entryIndex,entryValue);
                entries.add(entry);
            }
            LineDataSet set = new LineDataSet(entries, lineDataInfo.getString("Label"));
            // Every line gets the same fixed style: width 2 and solid dots of radius 3.
            set.setLineWidth(2);
            set.setCircleRadius(3);
            set.setDrawCircleHole(false);
            ReadableArray lineDataColors = lineDataInfo.hasKey("Colors") ? lineDataInfo.getArray("Colors") : null;
            // Only the first color is used. If Colors is absent or empty the color stays 0, which
            // is fully transparent.
            int lineDataColorsValue = 0;
            if(lineDataColors != null && lineDataColors.size() > 0)
            {
                lineDataColorsValue = Color.parseColor(lineDataColors.getString(0));
            }
            set.setColor(lineDataColorsValue);
            set.setCircleColor(lineDataColorsValue);
            // The area under the line is filled only when DrawFilled is true. DrawFilledColor is
            // read only then, and without it the library's default fill color stays.
            if(lineDataInfo.hasKey("DrawFilled")
                    && lineDataInfo.getBoolean("DrawFilled")){
                set.setDrawFilled(true);
                if(lineDataInfo.hasKey("DrawFilledColor")){
                    int fillColor = Color.parseColor(lineDataInfo.getString("DrawFilledColor"));
                    set.setFillColor(fillColor);
                }
            }
            else{
                set.setDrawFilled(false);
            }
            // CubicEnabled true draws smooth curves through the points; anything else draws
            // straight segments.
            if(lineDataInfo.hasKey("CubicEnabled")
                    && lineDataInfo.getBoolean("CubicEnabled"))
            {
                set.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            }
            else
            {
                set.setMode(LineDataSet.Mode.LINEAR);
            }
            if(lineDataInfo.hasKey("YValueFontSize"))
            {
                set.setValueTextSize((float)lineDataInfo.getDouble("YValueFontSize"));
            }
            lineData.addDataSet(set);
        }
        mChart.setData(lineData);
        XAxis xAxis = mChart.getXAxis();
        // Runs on every update, so the axis goes back to BOTH_SIDED unless the same setDataSource
        // item also sets an XAxis Position, which is applied afterwards.
        xAxis.setPosition(XAxis.XAxisPosition.BOTH_SIDED);
    }
}
