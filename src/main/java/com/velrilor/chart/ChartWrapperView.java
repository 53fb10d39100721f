/*
 * Wraps a chart from the MPAndroidChart library inside a LinearLayout so React Native can drive it
 * with maps sent from JavaScript. A subclass constructor creates the concrete chart, stores it in
 * mChart and then calls init. init sets shared defaults, hooks up the selection event and adds the
 * chart as a child. setProperties applies text and touch settings from one map. setDataSource
 * walks a list of typed commands that update, delete or clear data sets and restyle the legend and
 * x axis. Building the chart-specific data is left to updateDatasets, which setDataSource calls
 * for each update command that carries ChartData.
 */
package com.velrilor.chart;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public abstract class ChartWrapperView extends LinearLayout {
    /**
     * Stays null after this constructor; each subclass must assign it before calling init or any
     * other method here, since all of them use it without a null check.
     */
    protected Chart mChart = null;

    public ChartWrapperView(Context context) {
        super(context);
        // The cast assumes the view is built with a ReactContext, as the view managers do by
        // passing a ThemedReactContext; any other Context type makes it throw ClassCastException.
        UIManagerModule uiManager = ((ReactContext)context).getNativeModule(UIManagerModule.class);
        uiManager.getEventDispatcher();
    }
    /**
     * Delegates to the chart's clear, which drops its data; the clean command uses it.
     */
    protected void clearDatasets() {
        mChart.clear();
    }
    /**
     * Removes the data set at that position in the chart's current data, for the del command.
     */
    protected void removeDatasets(int index) {
        mChart.getData().removeDataSet(index);
    }
    protected  void init()
    {
        // Fills the wrapper in both directions so the chart takes the whole size React lays out
        // for this view.
        mChart.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mChart.setFocusable(true);
        mChart.setFocusableInTouchMode(true);
        // Blank only until setProperties runs, which then sets either the given
        // NoDataTextDescription or its fixed default.
        mChart.setNoDataText("");
        mChart.getLegend().setWordWrapEnabled(true);
        // Forwards a tap on a value to JavaScript as a topSelect event addressed by this view's
        // id.
        mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                WritableMap event = Arguments.createMap();
                event.putInt("datasetIndex", h.getDataSetIndex());
                // For line entries x is the Index they were built with, so e.g. x 3.0 comes back
                // as 3; a fractional x would be cut toward zero.
                event.putInt("entryIndex", (int)h.getX());
                ((ReactContext)getContext()).getJSModule(RCTEventEmitter.class).receiveEvent(getId(), "topSelect", event);
            }

            @Override
            public void onNothingSelected() {

            }
        });
        addView(mChart);
    }
    /**
     * Applies display settings from the properties map. Every key is optional, and a missing key
     * resets that setting to a default instead of keeping the earlier value. DescriptionFontSize
     * and DescriptionColor are the exception: they keep the defaults of the fresh Description
     * built on each call. Any exception, such as a color string Color.parseColor rejects, stops
     * the remaining steps, but invalidate still runs after the catch.
     */
    public void setProperties(ReadableMap dataObject) {
        try
        {
            Description desc = new Description();
            if(dataObject.hasKey("NoDataTextDescription"))
            {
                String noDataTextDescription = dataObject.getString("NoDataTextDescription");
                mChart.setNoDataText(noDataTextDescription);
            }
            else
            {
                // Fixed fallback text used when no NoDataTextDescription is given.
                mChart.setNoDataText("没有数据");
            }

            if(dataObject.hasKey("Description"))
            {
                String description = dataObject.getString("Description");
                desc.setText(description);
            }
            else
            {
                desc.setText("");
            }
            if(dataObject.hasKey("DescriptionFontSize"))
            {
                int DescriptionFontSize = dataObject.getInt("DescriptionFontSize");
                desc.setTextSize(DescriptionFontSize);
            }
            if(dataObject.hasKey("DescriptionColor"))
            {
                // Color.parseColor takes forms such as #RRGGBB, #AARRGGBB or a color name;
                // anything else throws IllegalArgumentException, which skips setDescription and
                // the touch setting below.
                int DescriptionColor = Color.parseColor(dataObject.getString("DescriptionColor"));
                desc.setTextColor(DescriptionColor);
            }
            mChart.setDescription(desc);
            if(dataObject.hasKey("Enabled"))
            {
                // Enabled is read as a string, and only the exact, case-sensitive value False
                // turns touch off; for example false or no leave it on.
                if(dataObject.getString("Enabled").equals("False"))
                {
                    mChart.setTouchEnabled(false);
                }
                else
                {
                    mChart.setTouchEnabled(true);
                }
            }
            else
            {
                mChart.setTouchEnabled(true);
            }
        }
        catch (Exception ex)
        {
            Log.d(ex.toString(),"");
        }
        // Runs even after an exception, so whatever settings were applied before it get redrawn.
        mChart.invalidate();
    }
    /**
     * Runs the list of commands in the dataSource prop in order. An update item rebuilds data
     * through updateDatasets, then restyles the legend and x axis from its dataBlob. A del item
     * removes the data sets listed under ChartData.DataSets by their Index, a clean item clears
     * the chart, and any other type is ignored. An exception ends the loop, but the chart is still
     * refreshed afterwards.
     */
    public void setDataSource(ReadableMap dataSource)
    {
        try
        {
            // The return inside try also skips the refresh calls after the catch, so without a
            // dataSource key the chart is left untouched.
            if(dataSource.hasKey("dataSource") == false)
            {
                return;
            }
            ReadableArray dataSet = dataSource.getArray("dataSource");
            for (int i=0; i<dataSet.size(); i++)
            {
                ReadableMap map=dataSet.getMap(i);
                String type = map.getString("type");
                // dataBlob and each map read from it stay null when their key is missing, so the
                // matching section below is skipped.
                ReadableMap dataBlob = null;
                if(map.hasKey("dataBlob"))
                {
                    dataBlob = map.getMap("dataBlob");
                }
                ReadableMap chartData = null;
                if(dataBlob != null && dataBlob.hasKey("ChartData"))
                {
                    chartData = dataBlob.getMap("ChartData");
                }
                ReadableMap legend = null;
                if(dataBlob != null && dataBlob.hasKey("Legend"))
                {
                    legend = dataBlob.getMap("Legend");
                }
                ReadableMap xAix = null;
                if(dataBlob != null && dataBlob.hasKey("XAxis"))
                {
                    xAix = dataBlob.getMap("XAxis");
                }
                ReadableArray chartDataSets = null;
                if(chartData != null && chartData.hasKey("DataSets"))
                {
                    chartDataSets = chartData.getArray("DataSets");
                }
                // updateDatasets runs before the axis settings below, so an XAxis Position in the
                // same item replaces any position the subclass sets while building data.
                if(type.equals("update"))
                {
                    if(chartData != null)
                        updateDatasets(chartData);
                    if(legend != null)
                    {
                        // Legend and axis numbers arrive as doubles and are narrowed to float.
                        if(legend.hasKey("FormSize"))
                        {
                            mChart.getLegend().setFormSize((float)legend.getDouble("FormSize"));
                        }
                        if(legend.hasKey("Enabled"))
                        {
                            mChart.getLegend().setEnabled(legend.getBoolean("Enabled"));
                        }
                        if(legend.hasKey("XOffset"))
                        {
                            mChart.getLegend().setXOffset((float)legend.getDouble("XOffset"));
                        }
                        if(legend.hasKey("YOffset"))
                        {
                            mChart.getLegend().setYOffset((float)legend.getDouble("YOffset"));
                        }
                        if(legend.hasKey("TextSize"))
                        {
                            mChart.getLegend().setTextSize((float)legend.getDouble("TextSize"));
                        }
                        if(legend.hasKey("TextColor"))
                        {
                            int textColor = Color.parseColor(legend.getString("TextColor"));
                            mChart.getLegend().setTextColor(textColor);
                        }
                        if(legend.hasKey("XEntrySpace"))
                        {
                            mChart.getLegend().setXEntrySpace((float)legend.getDouble("XEntrySpace"));
                        }
                        if(legend.hasKey("YEntrySpace"))
                        {
                            mChart.getLegend().setYEntrySpace((float)legend.getDouble("YEntrySpace"));
                        }
                        if(legend.hasKey("Position"))
                        {
                            // An unknown name maps to BELOW_CHART_LEFT through GetLegendPosition.
                            mChart.getLegend().setPosition(GetLegendPosition(legend.getString("Position")));
                        }
                    }
                    if(xAix != null)
                    {
                        if(xAix.hasKey("Enabled"))
                        {
                            mChart.getXAxis().setEnabled(xAix.getBoolean("Enabled"));
                        }
                        if(xAix.hasKey("XOffset"))
                        {
                            mChart.getXAxis().setXOffset((float)xAix.getDouble("XOffset"));
                        }
                        if(xAix.hasKey("YOffset"))
                        {
                            mChart.getXAxis().setYOffset((float)xAix.getDouble("YOffset"));
                        }
                        if(xAix.hasKey("TextSize"))
                        {
                            mChart.getXAxis().setTextSize((float)xAix.getDouble("TextSize"));
                        }
                        if(xAix.hasKey("TextColor"))
                        {
                            int textColor = Color.parseColor(xAix.getString("TextColor"));
                            mChart.getXAxis().setTextColor(textColor);
                        }
                        if(xAix.hasKey("DrawAxisLine"))
                        {
                            mChart.getXAxis().setDrawAxisLine(xAix.getBoolean("DrawAxisLine"));
                        }
                        if(xAix.hasKey("DrawGridLines"))
                        {
                            mChart.getXAxis().setDrawGridLines(xAix.getBoolean("DrawGridLines"));
                        }
                        if(xAix.hasKey("DrawLabels"))
                        {
                            mChart.getXAxis().setDrawLabels(xAix.getBoolean("DrawLabels"));
                        }
                        if(xAix.hasKey("GridLineWidth"))
                        {
                            mChart.getXAxis().setGridLineWidth((float)xAix.getDouble("GridLineWidth"));
                        }
                        if(xAix.hasKey("AxisLineWidth"))
                        {
                            mChart.getXAxis().setAxisLineWidth((float)xAix.getDouble("AxisLineWidth"));
                        }
                        if(xAix.hasKey("GridColor"))
                        {
                            int gridColor = Color.parseColor(xAix.getString("GridColor"));
                            mChart.getXAxis().setGridColor(gridColor);
                        }
                        if(xAix.hasKey("AxisLineColor"))
                        {
                            int axisLineColor = Color.parseColor(xAix.getString("AxisLineColor"));
                            mChart.getXAxis().setAxisLineColor(axisLineColor);
                        }
                        if(xAix.hasKey("Position"))
                        {
                            // An unknown name maps to BOTH_SIDED through GetXAixsLabelPosition.
                            mChart.getXAxis().setPosition(GetXAixsLabelPosition(xAix.getString("Position")));
                        }
                        if(xAix.hasKey("LabelRotationAngle"))
                        {
                            mChart.getXAxis().setLabelRotationAngle((float)xAix.getDouble("LabelRotationAngle"));
                        }
                    }
                }
                else if(type.equals("del"))
                {
                    // Indexes are removed in the order given, each one against the data as left by
                    // the previous removal.
                    for(int j=0; j<chartDataSets.size(); j++)
                    {
                        int index = chartDataSets.getMap(j).getInt("Index");
                        removeDatasets(index);
                    }
                }
                else if(type.equals("clean"))
                {
                    clearDatasets();
                }
            }
        }
        catch (Exception ex)
        {
            Log.d("",ex.toString());
        }
        // Tells the chart its data changed and redraws, once all items are handled or an exception
        // stopped them.
        mChart.notifyDataSetChanged();
        mChart.invalidate();
    }

    /**
     * Builds and sets chart data from a ChartData map; setDataSource calls it only for update
     * items that carry ChartData.
     */
    protected abstract void updateDatasets(ReadableMap data);


    /**
     * Matches the name exactly and case-sensitively against the legend positions; null or an
     * unknown name yields BELOW_CHART_LEFT.
     */
    static Legend.LegendPosition GetLegendPosition(String legendPositionName)
    {
        if("RIGHT_OF_CHART".equals(legendPositionName))
        {
            return Legend.LegendPosition.RIGHT_OF_CHART;
        }
        else if("RIGHT_OF_CHART_CENTER".equals(legendPositionName))
        {
            return Legend.LegendPosition.RIGHT_OF_CHART_CENTER;
        }
        else if("RIGHT_OF_CHART_INSIDE".equals(legendPositionName))
        {
            return Legend.LegendPosition.RIGHT_OF_CHART_INSIDE;
        }
        else if("LEFT_OF_CHART".equals(legendPositionName))
        {
            return Legend.LegendPosition.LEFT_OF_CHART;
        }
        else if("LEFT_OF_CHART_CENTER".equals(legendPositionName))
            {
                return Legend.LegendPosition.LEFT_OF_CHART_CENTER;
            }
            else if("LEFT_OF_CHART_INSIDE".equals(legendPositionName))
            {
                return Legend.LegendPosition.LEFT_OF_CHART_INSIDE;
            }
            else if("BELOW_CHART_LEFT".equals(legendPositionName))
                {
            return Legend.LegendPosition.BELOW_CHART_LEFT;
        }
        else if("BELOW_CHART_RIGHT".equals(legendPositionName))
        {
            return Legend.LegendPosition.BELOW_CHART_RIGHT;
        }
        else if("BELOW_CHART_CENTER".equals(legendPositionName))
        {
            return Legend.LegendPosition.BELOW_CHART_CENTER;
        }
        else if("ABOVE_CHART_LEFT".equals(legendPositionName))
        {
            return Legend.LegendPosition.ABOVE_CHART_LEFT;
        }
        else if("ABOVE_CHART_RIGHT".equals(legendPositionName))
        {
            return Legend.LegendPosition.ABOVE_CHART_RIGHT;
        }
        else if("ABOVE_CHART_CENTER".equals(legendPositionName))
        {
            return Legend.LegendPosition.ABOVE_CHART_CENTER;
        }
        else if("PIECHART_CENTER".equals(legendPositionName))
        {
            return Legend.LegendPosition.PIECHART_CENTER;
        }
        else
        {
            return Legend.LegendPosition.BELOW_CHART_LEFT;
        }
    }
    /**
     * Same exact matching for x axis label positions; null or an unknown name yields BOTH_SIDED.
     */
    static XAxis.XAxisPosition GetXAixsLabelPosition(String position)
    {
        if("TOP".equals(position))
        {
            return XAxis.XAxisPosition.TOP;
        }
        else if("BOTTOM".equals(position))
        {
            return XAxis.XAxisPosition.BOTTOM;
        }
        else if("BOTH_SIDED".equals(position))
        {
            return XAxis.XAxisPosition.BOTH_SIDED;
        }
        else if("TOP_INSIDE".equals(position))
        {
            return XAxis.XAxisPosition.TOP_INSIDE;
        }
        else if("BOTTOM_INSIDE".equals(position))
        {
            return XAxis.XAxisPosition.BOTTOM_INSIDE;
        }
        else
        {
            return XAxis.XAxisPosition.BOTH_SIDED;
        }
    }
}
