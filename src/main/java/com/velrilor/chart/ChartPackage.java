/*
 * Gives React Native the chart view managers, one for each chart kind from bar to scatter, and no
 * native modules. The bridge asks a listed ReactPackage for both lists, so a chart view works from
 * JS only through a manager named here.
 */
package com.velrilor.chart;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The chart views that JS uses (RCTBarChart, RCTLineChart, ...); no native modules.
 */
public class ChartPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // New manager instances are built on each call, so each React context gets its own.
        return Arrays.<ViewManager>asList(
                new BarChartManager(),
                new HorizontalBarChartManager(),
                new BubbleChartManager(),
                new CandleChartManager(),
                new LineChartManager(),
                new PieChartManager(),
                new RadarChartManager(),
                new ScatterChartManager());
    }
}
