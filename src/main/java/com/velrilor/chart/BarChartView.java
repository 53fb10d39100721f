/*
 * Shows a bar chart built from a React data map. The constructor creates a BarChart in the shared
 * mChart field and calls init. updateDatasets turns the optional XVals labels and each DataSets
 * item (an Entry list of Index and Val, plus Label, Colors and YValueFontSize) into one
 * BarDataSet. With two or more sets the bars are grouped side by side under centred labels; with
 * one set the x axis runs from -1 to the value count.
 */
package com.velrilor.chart;

import android.content.Context;
import android.graphics.Color;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.BaseDataSet;

import java.util.ArrayList;

public class BarChartView extends ChartWrapperView {

    public BarChartView(Context context) {
        super(context);
        mChart=new BarChart(context);
        ((BarChart)mChart).getXAxis().setAxisMinimum(0);
        ((BarChart)mChart).getXAxis().setGranularityEnabled(true); // 设置重复率(避免重复)
        init();
    }

    @Override
    protected void updateDatasets(ReadableMap dataSource) {
        // Each call builds new data, which replaces the data sets shown before.
        BarData data  = new BarData();
        // valCount becomes the x axis maximum, so it is the number of x positions shown.
        int valCount=0;
        if(dataSource.hasKey("XVals")) {
            final ReadableArray xvals = dataSource.getArray("XVals");
            mChart.getXAxis().setValueFormatter(new AxisValueFormatter(dataSource.getArray("XVals").toArrayList()));
            // One label per x value; without XVals valCount comes from the entries' indexes.
            mChart.getXAxis().setLabelCount(xvals.size());
            valCount=xvals.size();
        }
        //获取dataset
        ReadableArray dataSets=dataSource.getArray("DataSets");
        // DataSets, Entry, Val and Index are read without hasKey checks, so the map must contain
        // them.
        for(int i=0;i<dataSets.size();i++) {
            ReadableMap dataSet=dataSets.getMap(i);
            ReadableArray entryArray=dataSet.getArray("Entry");

            ArrayList<BarEntry> entries=new ArrayList<>();
            for(int j=0;j<entryArray.size();j++){
                float yVal = (float)entryArray.getMap(j).getDouble("Val");
                int index=entryArray.getMap(j).getInt("Index");
                entries.add(new BarEntry(index, yVal));
                // Example: without XVals, entry indexes 0, 3 and 1 give valCount 4.
                if(!dataSource.hasKey("XVals")) valCount=Math.max(valCount,index+1);
            }

            BaseDataSet<BarEntry> set  = new BarDataSet(entries, dataSet.getString("Label")); // add entries to dataset
            // Without a Colors array, or with an empty one, the bar colour stays 0, which is
            // fully transparent.
            int color = 0;
            ReadableArray colorsArray = dataSet.hasKey("Colors") ? dataSet.getArray("Colors") : null;
            if (colorsArray != null && colorsArray.size() > 0) {
                // Only the first colour is used, and parseColor throws IllegalArgumentException
                // for a string it cannot read.
                color = Color.parseColor((colorsArray.getString(0)));
            }
            set.setColor(color);// 柱形颜色
            if(dataSet.hasKey("YValueFontSize")) {
                float valueSize = (float) dataSet.getDouble("YValueFontSize");
                set.setValueTextSize(valueSize);
            }
            data.addDataSet(set);
        }
        // Data is set first because the width and grouping calls below read it back through
        // getBarData.
        mChart.setData(data);

        if(data.getDataSets().size()>1){
            mChart.getXAxis().setAxisMaximum(valCount);
            //同组柱子之间的间隔
            final float nextGroupSpace=0.03f;
            //柱宽与柱间隔之和占每组的比例,剩余0.08为组间隔
            float groupSpace = 0.92f;           // 0~1
            // A group holds n bars of width 0.92/n - 0.03, n gaps of 0.03 and a 0.08 group gap,
            // which adds up to exactly 1 x unit; for 2 sets the bar width is 0.43.
            float barSpace   = groupSpace / (data.getDataSets().size()) - nextGroupSpace;
            ((BarChart)mChart).getBarData().setBarWidth(barSpace);

            ((BarChart)mChart).groupBars(0f, 0.08f, nextGroupSpace);
            mChart.getXAxis().setCenterAxisLabels(true);
            mChart.getXAxis().setAxisMinimum(0);
        }else{
            mChart.getXAxis().setCenterAxisLabels(false);
            mChart.getXAxis().setAxisMaximum(valCount);
            // With one set, the range -1 to valCount leaves one empty unit on each side of bars 0
            // to valCount-1.
            mChart.getXAxis().setAxisMinimum(-1f);
        }

        mChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTH_SIDED);// X轴标签显示在两侧
    }
}
