/*
 * Exposes the bubble chart to React Native as RCTBubbleChart: it creates one BubbleChartView per
 * native instance and hands the properties and dataSource props unchanged to that view's
 * setProperties and setDataSource.
 */
package com.velrilor.chart;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

public class BubbleChartManager extends SimpleViewManager<BubbleChartView> {

    public static final String REACT_CLASS = "RCTBubbleChart";
    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    public BubbleChartView createViewInstance(ThemedReactContext reactContext) {
        return new BubbleChartView(reactContext);
    }

    /**
     * React Native calls each prop setter with the new value whenever that prop changes.
     */
    @ReactProp(name="properties")
    public void setProperties(BubbleChartView view,ReadableMap properties){
        view.setProperties(properties);
    }

    @ReactProp(name="dataSource")
    public void setDataSource(BubbleChartView view, ReadableMap dataSource) {
        view.setDataSource(dataSource);
    }
}
