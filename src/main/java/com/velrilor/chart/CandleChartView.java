/*
 * Shows a candlestick chart built from a React data map. The constructor creates a
 * CandleStickChart in the shared mChart field, hides its legend and calls init. updateDatasets
 * sets XVals as axis labels, one label each, then turns each DataSets item into a CandleDataSet.
 * Each entry is read from a comma-separated Val string and placed at x = Index. Every candle part
 * in a set takes the same colour.
 */
package com.velrilor.chart;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.github.mikephil.charting.charts.CandleStickChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;

import java.util.ArrayList;

public class CandleChartView extends ChartWrapperView {

    public CandleChartView(Context context){
        super(context);
        mChart=new CandleStickChart(context);
        mChart.getXAxis().setAvoidFirstLastClipping(true);//避免第一个和最后一个标签落在图表边缘被裁剪
        mChart.getXAxis().setGranularityEnabled(true); // 设置重复率(避免重复)
        mChart.getLegend().setEnabled(false);   // Hide the legend

        init();
    }

    @Override
    protected void updateDatasets(ReadableMap dataSource) {
        // Each call builds new data, which replaces the data sets shown before.
        CandleData data  = new CandleData();

        if(dataSource.hasKey("XVals")) {
            final ReadableArray xvals = dataSource.getArray("XVals");
            mChart.getXAxis().setValueFormatter(new AxisValueFormatter(xvals.toArrayList()));
            mChart.getXAxis().setLabelCount(xvals.size());
        }
        //获取dataset
        ReadableArray dataSets=dataSource.getArray("DataSets");
        for(int i=0;i<dataSets.size();i++) {
            ReadableMap dataSet = dataSets.getMap(i);
            
            ReadableArray entryArray=dataSet.getArray("Entry");

            ArrayList<CandleEntry> entries=new ArrayList<>();
            for(int j=0;j<entryArray.size();j++){
                // Val holds four numbers: "10,8,12,7" gives shadow high 10, shadow low 8, open 12
                // and close 7; fewer than four parts, or a part that is not a number, throws.
                String[] values = entryArray.getMap(j).getString("Val").split(",");
                int index=entryArray.getMap(j).getInt("Index");
                entries.add(new CandleEntry(index, Float.valueOf(values[0]), Float.valueOf(values[1]),
                        Float.valueOf(values[2]), Float.valueOf(values[3])));
            }

            CandleDataSet set  = new CandleDataSet(entries, dataSet.getString("Label")); // add entries to dataset
            // Draws the open-close body as well as the high-low line.
            set.setShowCandleBar(true);
            // Without a Colors array, or with an empty one, every candle part stays 0, which is
            // fully transparent.
            int color = 0;
            ReadableArray colorsArray = dataSet.hasKey("Colors") ? dataSet.getArray("Colors") : null;
            if (colorsArray != null && colorsArray.size() > 0) {
                // Only the first colour is used.
                color = Color.parseColor((colorsArray.getString(0)));
            }
            set.setShadowColor(color);
            set.setDecreasingColor(color);
            set.setIncreasingColor(color);
            set.setNeutralColor(color);
            // Because all the colours match, a filled body for rising candles and an outlined one
            // for falling candles is what tells them apart.
            set.setIncreasingPaintStyle(Paint.Style.FILL);
            set.setDecreasingPaintStyle(Paint.Style.STROKE);
            set.setDrawIcons(false);
            // Values are plotted against the left y axis.
            set.setAxisDependency(YAxis.AxisDependency.LEFT);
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
