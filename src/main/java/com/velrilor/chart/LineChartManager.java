/*
 * Registers the line chart with React Native as RCTLineChart. It creates one LineChartView per
 * React view and hands the properties and dataSource props straight to that view.
 */
package com.velrilor.chart;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

public class LineChartManager extends SimpleViewManager<LineChartView> {
    public static final String REACT_CLASS = "RCTLineChart";

    @Override
    public LineChartView createViewInstance(ThemedReactContext context) {
        return new LineChartView(context);
    }


    /**
     * React Native calls this each time the properties prop changes.
     */
    @ReactProp(name = "properties")
    public void setProperties(LineChartView view, ReadableMap properties) {
        view.setProperties(properties);
    }

    @ReactProp(name = "dataSource")
    public void setDataSource(LineChartView view, ReadableMap data) {
        view.setDataSource(data);
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }
}
