/*
 * Shows pie data on a PieChartFixCover, which is used as a PieChart, and adds pie options on top
 * of the shared wrapper. updateDatasets builds slices whose labels come from XVals through each
 * entry's Index. It records in isValueOusideSlice whether a small slice pushed the value labels
 * outside. setProperties reads that flag and turns slice text back on only when the latest update
 * kept labels inside. setProperties also reapplies the value formatter to any data already set.
 */
package com.velrilor.chart;

import android.content.Context;
import android.graphics.Color;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.DefaultValueFormatter;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.teaanddogdog.mpandroidchartutil.PieChartFixCover;

import java.util.ArrayList;

public class PieChartView extends ChartWrapperView{

    /**
     * Written by updateDatasets and read by setProperties; stays true until a later update finds
     * no small slice.
     */
    private boolean isValueOusideSlice = false;
    /**
     * Reset on every setProperties call; true only when UsePercentValues is true.
     */
    private boolean isPercentFormat = false;

    public PieChartView(Context context) {
        super(context);
        mChart = new PieChartFixCover(context);
        mChart.setExtraOffsets(26, 5, 26, 5);
        init();
    }

    @Override
    public void setProperties(ReadableMap dataObject) {
        // The shared settings go first, and the pie options below then change the chart further.
        super.setProperties(dataObject);
        if(dataObject.hasKey("CenterText"))
        {
            ((PieChart)mChart).setCenterText(dataObject.getString("CenterText"));
        }
        // Center text is drawn unless DrawCenterText is given as false.
        if(dataObject.hasKey("DrawCenterText")
                && !dataObject.getBoolean("DrawCenterText"))
        {
            ((PieChart)mChart).setDrawCenterText(false);
        }
        else
        {
            ((PieChart)mChart).setDrawCenterText(true);
        }

        isPercentFormat = false;
        if(dataObject.hasKey("UsePercentValues") &&
           dataObject.getBoolean("UsePercentValues"))
        {
            ((PieChart)mChart).setUsePercentValues(true);
            isPercentFormat = true;
        }
        else
        {
            ((PieChart)mChart).setUsePercentValues(false);
        }

        // Formatting reaches only data already set. PercentFormatter shows percentages, and
        // DefaultValueFormatter(1) shows one decimal place, so 12.345 shows as 12.3.
        if(mChart != null && mChart.getData() != null) {
            if(isPercentFormat)
                mChart.getData().setValueFormatter(new PercentFormatter());
            else
                mChart.getData().setValueFormatter(new DefaultValueFormatter(1));
        }

        // DrawSliceText false hides slice labels. Otherwise they are turned on only if the last
        // update kept value labels inside, so a pie with a small slice keeps them off.
        if(dataObject.hasKey("DrawSliceText")
                && !dataObject.getBoolean("DrawSliceText"))
        {
            ((PieChart)mChart).setDrawSliceText(false);
        }
        else
        {
            if(!isValueOusideSlice)
                ((PieChart)mChart).setDrawSliceText(true);
        }
    }

    @Override
    protected void updateDatasets(ReadableMap data) {
        // Each call builds new pie data, which replaces the slices shown before.
        PieData pieData = new PieData();
        ReadableArray chartXVals = null;
        if(data.hasKey("XVals"))
        {
            chartXVals = data.getArray("XVals");
        }

        ReadableArray dataSets = data.getArray("DataSets");
        for(int i=0; i<dataSets.size();i++) {
            ReadableMap pieDataInfo = dataSets.getMap(i);
            ReadableArray entryArray = pieDataInfo.getArray("Entry");
            ArrayList<PieEntry> entries = new ArrayList<PieEntry>();
            float sumValue = 0;
            for(int j=0; j<entryArray.size(); j++)
            {
                float entryValue = (float)(entryArray.getMap(j).getDouble("Val"));
                int entryIndex = entryArray.getMap(j).getInt("Index");
                // An entry whose Index is not below the XVals count is dropped and left out of
                // sumValue; with three XVals, an Index of 3 is skipped.
                if(entryIndex < chartXVals.size()) {
                    PieEntry entry = new PieEntry(entryValue, chartXVals.getString(entryIndex));
                    entries.add(entry);
                    sumValue += entryValue;
                }
            }
            PieDataSet set = new PieDataSet(entries, pieDataInfo.getString("Label"));
            // Each Colors string goes through Color.parseColor, and the set applies the colors to
            // its slices in order.
            ReadableArray colors = pieDataInfo.getArray("Colors");
            int[] colorsIntList = new int[colors.size()];
            for(int z=0; z<colors.size(); z++){
                colorsIntList[z] = Color.parseColor(colors.getString(z));
            }
            set.setColors(colorsIntList);
            if(pieDataInfo.hasKey("YValueFontSize"))
            {
                set.setValueTextSize((float)pieDataInfo.getDouble("YValueFontSize"));
            }
            pieData.addDataSet(set);

            //数据标签显示在饼图的数据块外
            isValueOusideSlice = false;
            for(int z=0; z<entries.size(); z++)
            {
                // A slice below one tenth of the set's total counts as small. Example: values 50,
                // 45 and 5 give a sum of 100 and a threshold of 10, so the 5 sends the labels
                // outside.
                if(entries.get(z).getValue() < (sumValue / 10)){
                    isValueOusideSlice = true;
                    break;
                }
            }

            // Once triggered, slice text stays off until setProperties turns it on again. The
            // black value text color applies to every set added to pieData so far.
            if(isValueOusideSlice)
            {
                ((PieChart)mChart).setDrawSliceText(false);
                set.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
                pieData.setValueTextColor(Color.BLACK);
            }
        }

        // The new data replaces whatever the chart showed before; setDataSource then refreshes the
        // chart.
        mChart.setData(pieData);
    }
}
