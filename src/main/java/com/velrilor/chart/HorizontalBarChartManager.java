/*
 * Registers the horizontal bar chart with React Native as RCTHorizontalBarChart. It creates one
 * HorizontalBarChartView per React view and passes the properties and dataSource props straight to
 * that view's setProperties and setDataSource.
 */
package com.velrilor.chart;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

public class HorizontalBarChartManager extends SimpleViewManager<HorizontalBarChartView> {
    public static final String REACT_CLASS = "RCTHorizontalBarChart";

    @Override
    public HorizontalBarChartView createViewInstance(ThemedReactContext context) {
        return new HorizontalBarChartView(context);
    }


    /**
     * React Native calls this each time the properties prop changes.
     */
    @ReactProp(name = "properties")
    public void setProperties(HorizontalBarChartView view, ReadableMap properties) {
        view.setProperties(properties);
    }

    @ReactProp(name = "dataSource")
    public void setDataSource(HorizontalBarChartView view, ReadableMap data) {
        view.setDataSource(data);
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }
}
