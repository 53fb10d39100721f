/*
 * Registers ScatterChartView with React Native under the name "RCTScatterChart".
 * createViewInstance makes a new view for each native component. The "properties" and "dataSource"
 * props are forwarded unchanged to the view's setProperties and setDataSource.
 */
package com.velrilor.chart;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

public class ScatterChartManager extends SimpleViewManager<ScatterChartView>{
    public static final String REACT_CLASS = "RCTScatterChart";

    @Override
    public ScatterChartView createViewInstance(ThemedReactContext reactContext) {
        return new ScatterChartView(reactContext);
    }

    @ReactProp(name = "properties")
    public void setProperties(ScatterChartView view, ReadableMap properties){
        view.setProperties(properties);
    }

    @ReactProp(name = "dataSource")
    public void setDataSource(ScatterChartView view, ReadableMap dataSource){
        view.setDataSource(dataSource);
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

}
