/*
 * Builds a scatter chart view from a React dataSource map, laid out so that category index k sits
 * at the center of a slot from k-0.5 to k+0.5. The constructor fixes the x-axis minimum at -0.5.
 * When labels are given, updateDatasets sets the maximum to the XVals size minus 0.5. It then
 * turns each "DataSets" item into a ScatterDataSet with optional shape, size, color and value text
 * size, all plotted against the left y-axis.
 */
package com.velrilor.chart;

import android.content.Context;
import android.graphics.Color;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.github.mikephil.charting.charts.ScatterChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.ScatterData;
import com.github.mikephil.charting.data.ScatterDataSet;

import java.util.ArrayList;

public class ScatterChartView extends ChartWrapperView{

    public  ScatterChartView(Context context){
        super(context);

        mChart = new ScatterChart(context);
        mChart.getXAxis().setAvoidFirstLastClipping(true);
        mChart.getXAxis().setGranularityEnabled(true);
        // With a minimum of -0.5, a point at index 0 sits half a unit inside the left edge instead
        // of on it.
        mChart.getXAxis().setAxisMinimum(-0.5f);
        init();
    }

    /**
     * Maps a shape name to the library enum by exact, case-sensitive match. Null, empty or any
     * other name, for example "circle" in lower case, gives SQUARE.
     */
    private static ScatterChart.ScatterShape getShape(String shape){

        if(shape == null || shape.isEmpty()){
            return ScatterChart.ScatterShape.SQUARE;
        }

        if(shape.equals("SQUARE")){
            return ScatterChart.ScatterShape.SQUARE;
        }
        if(shape.equals("CIRCLE")){
            return ScatterChart.ScatterShape.CIRCLE;
        }
        if(shape.equals("TRIANGLE")){
            return ScatterChart.ScatterShape.TRIANGLE;
        }
        if(shape.equals("CROSS")){
            return ScatterChart.ScatterShape.CROSS;
        }
        if(shape.equals("X")){
            return ScatterChart.ScatterShape.X;
        }

        return ScatterChart.ScatterShape.SQUARE;
    }

    @Override
    protected void updateDatasets(ReadableMap dataSource)
    {
        // Each call builds new data, which replaces the data sets shown before.
        ScatterData data = new ScatterData();

        if (dataSource.hasKey("XVals"))
        {
            ReadableArray xVals = dataSource.getArray("XVals");
            mChart.getXAxis().setValueFormatter(new AxisValueFormatter(xVals.toArrayList()));
            // Example: 4 labels give a maximum of 3.5, so indexes 0 to 3 each sit half a unit
            // inside the range. Without "XVals", the maximum stays as it was before this call.
            mChart.getXAxis().setAxisMaximum(xVals.size()-0.5f);
        }

        ReadableArray arr = dataSource.getArray("DataSets");
        for (int i = 0; i < arr.size(); i++)
        {
            ReadableMap item = arr.getMap(i);
            ReadableArray entryArray = item.getArray("Entry");

            ArrayList<Entry> entries = new ArrayList<Entry>();
            for(int j = 0; j < entryArray.size(); j++)
            {
                float val = (float) entryArray.getMap(j).getDouble("Val");
                int xIndex = entryArray.getMap(j).getInt("Index");
                // Entry takes x first, so "Index" becomes the x position and "Val" the y value.
                entries.add(new Entry(xIndex, val));
            }
            ScatterDataSet set = new ScatterDataSet(entries,item.getString("Label"));

            // Shape and size are applied only when their keys exist; otherwise the data set keeps
            // its own defaults.
            if (item.hasKey("Shape"))
                set.setScatterShape(getShape(item.getString("Shape")));
            if (item.hasKey("ShapeSize"))
                set.setScatterShapeSize((float)item.getDouble("ShapeSize"));

            ReadableArray colors = item.hasKey("Colors") ? item.getArray("Colors") : null;
            // Only the first color is used; with no or empty "Colors" the points are transparent.
            set.setColor(colors != null && colors.size() > 0 ? Color.parseColor(colors.getString(0)) : Color.TRANSPARENT);

            // Every set plots against the left y-axis.
            set.setAxisDependency(YAxis.AxisDependency.LEFT);
            if (item.hasKey("YValueFontSize"))
                set.setValueTextSize((float)item.getDouble("YValueFontSize"));

            data.addDataSet(set);
        }
        mChart.setData(data);
        mChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTH_SIDED);
    }
}
