/*
 * Registers the pie chart with React Native as RCTPieChart. It creates one PieChartView per React
 * view and hands the properties and dataSource props straight to that view.
 */
package com.velrilor.chart;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

public class PieChartManager extends SimpleViewManager<PieChartView> {
    public static final String REACT_CLASS = "RCTPieChart";

    @Override
    public PieChartView createViewInstance(ThemedReactContext context) {
        return new PieChartView(context);
    }


    /**
     * React Native calls this each time the properties prop changes.
     */
    @ReactProp(name = "properties")
    public void setProperties(PieChartView view, ReadableMap properties) {
        view.setProperties(properties);
    }

    @ReactProp(name = "dataSource")
    public void setDataSource(PieChartView view, ReadableMap data) {
        view.setDataSource(data);
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }
}
