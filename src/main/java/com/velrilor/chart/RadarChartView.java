/*
 * Builds a radar chart view from a React dataSource map. The constructor creates the RadarChart,
 * enables x-axis granularity and then calls the inherited init. updateDatasets turns each item of
 * "DataSets" into a styled RadarDataSet, taking its entries from "Val" and "Index" pairs. When
 * "XVals" is given, it becomes the axis labels through AxisValueFormatter.
 */
package com.velrilor.chart;

import android.content.Context;
import android.graphics.Color;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.github.mikephil.charting.data.RadarEntry;

import java.util.ArrayList;

public class RadarChartView extends ChartWrapperView{

    public RadarChartView(Context context) {
        super(context);

        // Assigns the inherited mChart field, which init() below is called only after.
        mChart = new RadarChart(context);
        mChart.getXAxis().setGranularityEnabled(true);
        init();
    }

    @Override
    protected void updateDatasets(ReadableMap dataSource)
    {
        // Each call builds new data, which replaces the data sets shown before.
        RadarData data = new RadarData();

        if (dataSource.hasKey("XVals"))
        {
            // The whole XVals array is handed to AxisValueFormatter. Without the key, the axis
            // keeps whatever formatter it already had from setup or an earlier call.
            mChart.getXAxis().setValueFormatter(new AxisValueFormatter(dataSource.getArray("XVals").toArrayList()));
        }

        // "DataSets" is read without a hasKey check, so the map must contain it.
        ReadableArray arr = dataSource.getArray("DataSets");
        for (int i = 0; i < arr.size(); i++)
        {
            ReadableMap item = arr.getMap(i);
            ReadableArray entryArray = item.getArray("Entry");

            ArrayList<RadarEntry> entries = new ArrayList<RadarEntry>();
            for(int j = 0; j < entryArray.size(); j++)
            {
                // Each entry map needs both "Val" and "Index". The double value is narrowed to
                // float.
                float val = (float) entryArray.getMap(j).getDouble("Val");
                int xIndex = entryArray.getMap(j).getInt("Index");
                entries.add(new RadarEntry(val, xIndex));
            }
            RadarDataSet set = new RadarDataSet(entries,item.getString("Label"));
            set.setLineWidth(2.5f);

            ReadableArray colors = item.hasKey("Colors") ? item.getArray("Colors") : null;
            // Only the first color is used, and it must be a string Color.parseColor accepts, such
            // as "#RRGGBB". With no or empty "Colors" the line is transparent.
            set.setColor(colors != null && colors.size() > 0 ? Color.parseColor(colors.getString(0)) : Color.TRANSPARENT);
            // Filling is on only when "DrawFilled" is present and true. "DrawFilledColor" is read
            // only in that case; without it the fill color is left as the data set's default.
            if (item.hasKey("DrawFilled") && item.getBoolean("DrawFilled"))
            {
                set.setDrawFilled(true);
                if (item.hasKey("DrawFilledColor"))
                    set.setFillColor(Color.parseColor(item.getString("DrawFilledColor")));
            } else
                set.setDrawFilled(false);
            if (item.hasKey("YValueFontSize"))
                set.setValueTextSize((float)item.getDouble("YValueFontSize"));
            data.addDataSet(set);
        }
        // Setting the data makes the chart show the data sets built above.
        mChart.setData(data);
        // The axis position is set again after the data on every update.
        mChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTH_SIDED);
    }
}
