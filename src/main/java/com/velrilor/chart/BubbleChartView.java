/*
 * Shows a bubble chart built from a React data map. The constructor creates a BubbleChart in the
 * shared mChart field and calls init. updateDatasets turns the optional XVals labels and each
 * DataSets item (an Entry list of Index, Val and Size, plus Label, Colors and YValueFontSize) into
 * one BubbleDataSet. Unlike the bar view, it sets no label count and no x axis range.
 */
package com.velrilor.chart;

import android.content.Context;
import android.graphics.Color;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.github.mikephil.charting.charts.BubbleChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BaseDataSet;
import com.github.mikephil.charting.data.BubbleData;
import com.github.mikephil.charting.data.BubbleDataSet;
import com.github.mikephil.charting.data.BubbleEntry;

import java.util.ArrayList;

public class BubbleChartView extends ChartWrapperView {

    public BubbleChartView(Context context){
        super(context);
        mChart=new BubbleChart(context);
        mChart.getXAxis().setGranularityEnabled(true); // 设置重复率(避免重复)
        init();
    }

    @Override
    protected void updateDatasets(ReadableMap dataSource) {
        // Each call builds new data, which replaces the data sets shown before.
        BubbleData data  = new BubbleData();
        // Labels follow entry Index: XVals item i is shown at x = i.
        if(dataSource.hasKey("XVals")) {
            mChart.getXAxis().setValueFormatter(new AxisValueFormatter(dataSource.getArray("XVals").toArrayList()));
        }
        //获取dataset
        ReadableArray dataSets=dataSource.getArray("DataSets");
        for(int i=0;i<dataSets.size();i++) {
            ReadableMap dataSet=dataSets.getMap(i);
            ReadableArray entryArray=dataSet.getArray("Entry");

            ArrayList<BubbleEntry> entries=new ArrayList<>();
            for(int j=0;j<entryArray.size();j++){
                float yVal = (float)entryArray.getMap(j).getDouble("Val");
                float size = (float)entryArray.getMap(j).getDouble("Size");
                int index=entryArray.getMap(j).getInt("Index");
                // Index becomes the x position, Val the y value and Size the bubble size.
                entries.add(new BubbleEntry(index, yVal,size));
            }

            BaseDataSet<BubbleEntry> set  = new BubbleDataSet(entries, dataSet.getString("Label")); // add entries to dataset
            // Without a Colors array, or with an empty one, the bubble colour stays 0, which is
            // fully transparent.
            int color = 0;
            ReadableArray colorsArray = dataSet.hasKey("Colors") ? dataSet.getArray("Colors") : null;
            if (colorsArray != null && colorsArray.size() > 0) {
                // Only the first colour is read, and an unparsable string makes parseColor throw.
                color = Color.parseColor((colorsArray.getString(0)));
            }
            set.setColor(color);// 气泡颜色
            if(dataSet.hasKey("YValueFontSize")) {
                float valueSize = (float) dataSet.getDouble("YValueFontSize");
                set.setValueTextSize(valueSize);
            }
            data.addDataSet(set);
        }
        mChart.setData(data);

        mChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTH_SIDED);// X轴标签显示在两侧
    }
}
