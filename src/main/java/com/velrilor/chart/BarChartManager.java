/*
 * Exposes the bar chart to React Native as RCTBarChart: it creates one BarChartView per native
 * instance and hands the properties and dataSource props unchanged to that view's setProperties
 * and setDataSource.
 */
package com.velrilor.chart;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

public class BarChartManager extends SimpleViewManager<BarChartView> {
    public static final String REACT_CLASS = "RCTBarChart";

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    public BarChartView createViewInstance(ThemedReactContext reactContext) {
        return new BarChartView(reactContext);
    }

    /**
     * React Native calls each prop setter with the new value whenever that prop changes.
     */
    @ReactProp(name="properties")
    public void setProperties(BarChartView view,ReadableMap properties){
        view.setProperties(properties);
    }

    @ReactProp(name="dataSource")
    public void setDataSource(BarChartView view, ReadableMap dataSource) {
        view.setDataSource(dataSource);
    }
}
