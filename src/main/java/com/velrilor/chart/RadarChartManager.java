/*
 * Registers the radar chart with React Native as RCTRadarChart. It creates one RadarChartView per
 * React view and passes the properties and dataSource props straight to that view's setProperties
 * and setDataSource.
 */
package com.velrilor.chart;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

public class RadarChartManager extends SimpleViewManager<RadarChartView> {
    public static final String REACT_CLASS = "RCTRadarChart";

    @Override
    public RadarChartView createViewInstance(ThemedReactContext context) {
        return new RadarChartView(context);
    }


    /**
     * React Native calls this each time the properties prop changes.
     */
    @ReactProp(name = "properties")
    public void setProperties(RadarChartView view, ReadableMap properties) {
        view.setProperties(properties);
    }

    @ReactProp(name = "dataSource")
    public void setDataSource(RadarChartView view, ReadableMap data) {
        view.setDataSource(data);
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }
}
