/*
 * Exposes the candlestick chart to React Native as RCTCandleChart: it creates one CandleChartView
 * per native instance and hands the properties and dataSource props unchanged to that view's
 * setProperties and setDataSource.
 */
package com.velrilor.chart;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

public class CandleChartManager extends SimpleViewManager<CandleChartView> {

    public static final String REACT_CLASS = "RCTCandleChart";
    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    public CandleChartView createViewInstance(ThemedReactContext reactContext) {
        return new CandleChartView(reactContext);
    }

    /**
     * React Native calls each prop setter with the new value whenever that prop changes.
     */
    @ReactProp(name="properties")
    public void setProperties(CandleChartView view,ReadableMap properties){
        view.setProperties(properties);
    }

    @ReactProp(name="dataSource")
    public void setDataSource(CandleChartView view, ReadableMap dataSource) {
        view.setDataSource(dataSource);
    }
}
