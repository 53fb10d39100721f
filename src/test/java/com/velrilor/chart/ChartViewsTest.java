/*
 * Tests the chart views end to end through the UI manager, as JS would drive them. A view is
 * created by tag from props written as relaxed JSON (single quotes, bare keys) and parsed by
 * org.json. The props hold properties plus a list of dataSource commands: update carries XVals and
 * DataSets, del removes sets by index, and clean empties the chart. Later props or commands go
 * through updateView. The tests then read the view's mChart directly: its data sets, axis
 * formatter, description and touch events. They also read the JS calls recorded on the context.
 */
package com.velrilor.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.UIManagerModule;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BaseDataSet;
import com.github.mikephil.charting.data.BubbleEntry;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.ScatterDataSet;
import com.github.mikephil.charting.charts.ScatterChart;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.velrilor.smc.JsonUtils;
import com.velrilor.smc.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChartViewsTest {
    private ReactApplicationContext ctx;
    private UIManagerModule ui;
    /**
     * Tags start at 100 and grow by one per created view, so views made in the same test never
     * share a tag.
     */
    private int nextTag = 100;

    @Before
    public void startApp() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ctx = activity.getCurrentReactContext();
        ui = ctx.getNativeModule(UIManagerModule.class);
    }

    private static ReadableMap js(String json) throws Exception {
        return JsonUtils.jsonToReact(new JSONObject(json));
    }

    /** A data set as JS sends it: label, one colour, entries given as JSON objects. */
    private static String set(String label, String color, String... entries) {
        // set("a","#FF0000","{Index:0,Val:1}") gives
        // {Label:'a',Colors:['#FF0000'],Entry:[{Index:0,Val:1}]}.
        return "{Label:'" + label + "',Colors:['" + color + "'],Entry:[" + String.join(",", entries) + "]}";
    }

    private static String update(String xVals, String... sets) {
        // xVals is inserted raw, so callers pass a JSON array literal such as "['a','b']".
        return "{type:'update',dataBlob:{ChartData:{XVals:" + xVals + ",DataSets:[" + String.join(",", sets) + "]}}}";
    }

    /** JS makes the view with these props: properties, then dataSource's commands. */
    private ChartWrapperView create(String className, String properties, String... commands) throws Exception {
        // Advances the shared counter so the next create gets a fresh tag.
        int tag = nextTag++;
        ui.createView(tag, className, 1, js("{properties:" + properties
                + ",dataSource:{dataSource:[" + String.join(",", commands) + "]}}"));
        // Creation is posted to the main looper; without idling, resolveView would not yet find
        // the view.
        shadowMainLooper().idle();
        return (ChartWrapperView) ui.resolveView(tag);
    }

    private void send(ChartWrapperView view, String className, String... commands) throws Exception {
        // Does not idle: the tests read the data right after sending, which relies on the command
        // being applied within updateView.
        ui.updateView(view.getId(), className, js("{dataSource:{dataSource:[" + String.join(",", commands) + "]}}"));
    }

    private static List<String> labels(ChartWrapperView view) {
        List<String> labels = new ArrayList<>();
        // Assumes data is present; after a clean, getData() is null and this would throw.
        for (BaseDataSet<?> set : view.mChart.getData().getDataSets()) {
            labels.add(set.getLabel());
        }
        return labels;
    }

    private static final String[] KINDS = {"RCTBarChart", "RCTHorizontalBarChart", "RCTBubbleChart", "RCTCandleChart",
            "RCTLineChart", "RCTPieChart", "RCTRadarChart", "RCTScatterChart"};

    /** One entry at index 0 as the kind reads it (the candle's four numbers, the bubble's size). */
    private static String entry(String kind) {
        // A candle's Val is four comma-separated numbers, read as high, low, open and close:
        // '12,8,9,11' gives high 12, low 8, open 9 and close 11.
        return kind.equals("RCTCandleChart") ? "{Index:0,Val:'12,8,9,11'}" : "{Index:0,Val:3,Size:2}";
    }

    @Test
    public void eachKindShowsItsDataSets() throws Exception {
        for (String kind : KINDS) {
            String first = entry(kind);
            String second = kind.equals("RCTCandleChart") ? "{Index:1,Val:'14,10,13,11'}" : "{Index:1,Val:5.5,Size:4}";
            // Bubble entries carry a Size and the set a scatter Shape; the other kinds ignore them.
            String s = set("s", "#FF0000", first, second).replace("}]}", "}],Shape:'CIRCLE'}");
            ChartWrapperView view = create(kind, "{Description:'描述',NoDataTextDescription:'空'}", update("['a','b']", s));
            BaseDataSet<?> set = view.mChart.getData().getDataSets().get(0);
            assertEquals(kind, List.of("s"), labels(view));
            assertEquals(kind, "描述", view.mChart.getDescription().getText());
            assertEquals(kind, "空", view.mChart.getNoDataText());
            // A positive width shows the view has been measured and laid out after creation.
            assertTrue(kind, view.mChart.getWidth() > 0);
            if (kind.equals("RCTCandleChart")) {
                CandleEntry e = (CandleEntry) set.getEntryForIndex(0);
                assertEquals(kind, List.of(12f, 8f, 9f, 11f), List.of(e.getHigh(), e.getLow(), e.getOpen(), e.getClose()));
                // For candles the set's colour is checked as the increasing colour rather than as
                // getColor(0).
                assertEquals(kind, Color.RED, ((CandleDataSet) set).getIncreasingColor());
            } else {
                assertEquals(kind, 5.5f, set.getEntryForIndex(1).getY(), 0f);
                assertEquals(kind, Color.RED, set.getColor(0));
            }
            if (!kind.equals("RCTPieChart")) {
                // The x-axis formatter maps position 1 to XVals[1], "b". The pie is skipped
                // because it is not checked through an x-axis.
                assertEquals(kind, "b", view.mChart.getXAxis().getValueFormatter().getFormattedValue(1f, view.mChart.getXAxis()));
            }
            if (kind.equals("RCTBubbleChart")) {
                assertEquals(4f, ((BubbleEntry) set.getEntryForIndex(1)).getSize(), 0f);
            }
            if (kind.equals("RCTScatterChart")) {
                assertEquals(ScatterChart.ScatterShape.CIRCLE, ((ScatterDataSet) set).getScatterShape());
            }
            // Drawing into a 400 by 400 bitmap must complete without an exception for every kind.
            view.draw(new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)));
        }
    }

    @Test
    public void delRemovesByIndexAndCleanEmpties() throws Exception {
        String entry = "{Index:0,Val:1}";
        ChartWrapperView view = create("RCTLineChart", "{}",
                update("['a']", set("a", "#FF0000", entry), set("b", "#00FF00", entry), set("c", "#0000FF", entry)));
        // Removing 0 then 1 drops the original sets 0 and 2.
        send(view, "RCTLineChart", "{type:'del',dataBlob:{ChartData:{DataSets:[{Index:0},{Index:1}]}}}");
        // Indices apply one after another to the shrinking list: [a,b,c] minus index 0 is [b,c],
        // and minus index 1 is [b].
        assertEquals(List.of("b"), labels(view));
        send(view, "RCTLineChart", "{type:'clean'}");
        // Clean leaves the chart with no data at all, not an empty data object.
        assertNull(view.mChart.getData());
    }

    @Test
    public void twoBarSetsGroupSideBySide() throws Exception {
        ChartWrapperView view = create("RCTBarChart", "{}", update("['a','b']",
                set("a", "#FF0000", "{Index:0,Val:1}", "{Index:1,Val:2}"),
                set("b", "#00FF00", "{Index:0,Val:3}", "{Index:1,Val:4}")));
        BarData data = (BarData) view.mChart.getData();
        // With two sets each bar takes half of 0.92 less 0.03: 0.46 - 0.03 = 0.43.
        assertEquals(0.92f / 2 - 0.03f, data.getBarWidth(), 1e-6f);
        for (int group = 0; group < 2; group++) {
            float left = data.getDataSets().get(0).getEntryForIndex(group).getX();
            float right = data.getDataSets().get(1).getEntryForIndex(group).getX();
            // Within group g, both bars lie strictly between g and g+1, and the second starts at
            // least one bar width to the right of the first.
            assertTrue(group + ": " + left + ", " + right, group < left && right - left >= data.getBarWidth() && right < group + 1);
        }
        // Labels are centred because each group's bars sit between integer x positions rather than
        // on them.
        assertTrue(view.mChart.getXAxis().isCenterAxisLabelsEnabled());
    }

    @Test
    public void aSliceUnderATenthMovesPieValuesOutside() throws Exception {
        // The third slice is 5 of 100, so 5 %, under a tenth of the total.
        ChartWrapperView small = create("RCTPieChart", "{}", update("['a','b','c']",
                set("p", "#FF0000", "{Index:0,Val:50}", "{Index:1,Val:45}", "{Index:2,Val:5}")));
        // Props arrive after the data, yet DrawSliceText:true does not turn slice text back on
        // while a small slice exists.
        ui.updateView(small.getId(), "RCTPieChart", js("{properties:{DrawSliceText:true,UsePercentValues:true}}"));
        PieDataSet set = (PieDataSet) small.mChart.getData().getDataSets().get(0);
        assertEquals(PieDataSet.ValuePosition.OUTSIDE_SLICE, set.getYValuePosition());
        assertEquals(Color.BLACK, set.getValueTextColor());
        assertFalse(((PieChart) small.mChart).isDrawSliceTextEnabled());
        assertTrue(set.getValueFormatter() instanceof PercentFormatter);

        ChartWrapperView even = create("RCTPieChart", "{}", update("['a','b','c']",
                set("p", "#FF0000", "{Index:0,Val:40}", "{Index:1,Val:30}", "{Index:2,Val:30}")));
        assertEquals(PieDataSet.ValuePosition.INSIDE_SLICE,
                ((PieDataSet) even.mChart.getData().getDataSets().get(0)).getYValuePosition());
        assertTrue(((PieChart) even.mChart).isDrawSliceTextEnabled());
    }

    private void tap(ChartWrapperView view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same time and point count as a tap.
        view.mChart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.mChart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void aTapOnAnEntrySendsTopSelect() throws Exception {
        ChartWrapperView view = create("RCTBarChart", "{}", update("['a','b']",
                set("a", "#FF0000", "{Index:0,Val:1}", "{Index:1,Val:2}"),
                set("b", "#00FF00", "{Index:0,Val:3}", "{Index:1,Val:9}")));
        // Top right: the tallest bar, set 1's in group 1 (its x, about 1.7, is reported as 1).
        tap(view, view.mChart.getWidth() - 1, 0);
        // The latest JS call is the event the tap produced.
        Object[] call = ctx.getJSCalls().get(ctx.getJSCalls().size() - 1);
        // The event goes to JS as receiveEvent with the view's tag and the name topSelect.
        assertEquals(List.of("receiveEvent", view.getId(), "topSelect"), List.of(call).subList(0, 3));
        ReadableMap event = (ReadableMap) call[3];
        // Dataset index 1 and entry index 1 identify the tapped bar.
        assertEquals(List.of(1, 1), List.of(event.getInt("datasetIndex"), event.getInt("entryIndex")));

        int calls = ctx.getJSCalls().size();
        // Enabled is sent as the string 'False'; afterwards the same tap sends no further JS call.
        ui.updateView(view.getId(), "RCTBarChart", js("{properties:{Enabled:'False'}}"));
        tap(view, view.mChart.getWidth() - 1, 0);
        assertEquals(calls, ctx.getJSCalls().size());
    }

    @Test
    public void aBadColourStopsOnlyItsCommand() throws Exception {
        ChartWrapperView view = create("RCTBarChart", "{Description:'d'}", update("['a']", set("a", "#FF0000", "{Index:0,Val:1}")));
        // The bad colour ends the command list: the clean after it is not applied.
        send(view, "RCTBarChart", update("['a']", set("bad", "nope", "{Index:0,Val:1}")), "{type:'clean'}");
        // A bad DescriptionColor rejects this whole props update, so the Description 'e' in the
        // same map is not applied either.
        ui.updateView(view.getId(), "RCTBarChart", js("{properties:{Description:'e',DescriptionColor:'nope'}}"));
        assertEquals(List.of("a"), labels(view));
        assertEquals("d", view.mChart.getDescription().getText());
        // A valid command afterwards is still applied, so the earlier failure left the view
        // usable.
        send(view, "RCTBarChart", update("['a']", set("b", "#00FF00", "{Index:0,Val:2}")));
        assertEquals(List.of("b"), labels(view));
    }

    @Test
    public void aNewDataSourceReplacesTheOldData() throws Exception {
        for (String kind : KINDS) {
            // Each kind gets two updates in turn; only the second set must remain.
            ChartWrapperView view = create(kind, "{}", update("['a']", set("old", "#FF0000", entry(kind))));
            send(view, kind, update("['a']", set("new", "#00FF00", entry(kind))));
            assertEquals(kind, List.of("new"), labels(view));
        }
    }

    @Test
    public void setsWithoutColoursAreTransparent() throws Exception {
        for (String kind : KINDS) {
            if (kind.equals("RCTPieChart")) continue; // the pie's sets need their colours
            String e = entry(kind);
            ChartWrapperView view = create(kind, "{}", update("['a']",
                    "{Label:'none',Entry:[" + e + "]}", "{Label:'empty',Colors:[],Entry:[" + e + "]}"));
            assertEquals(kind, List.of("none", "empty"), labels(view));
            for (BaseDataSet<?> set : view.mChart.getData().getDataSets()) {
                // Candles are checked by their increasing colour, the other kinds by their first
                // colour.
                assertEquals(kind, Color.TRANSPARENT, set instanceof CandleDataSet
                        ? ((CandleDataSet) set).getIncreasingColor() : set.getColor(0));
            }
        }
    }

    @Test
    public void barsWithoutXValsStayInsideTheAxis() throws Exception {
        String a = set("a", "#FF0000", "{Index:0,Val:1}", "{Index:1,Val:2}");
        for (String sets : new String[]{a, a + "," + a.replace("'a'", "'b'")}) {
            // Sent straight in the props, with no XVals key; one set, then two sets where the copy
            // is relabelled 'b'.
            ChartWrapperView view = create("RCTBarChart", "{}", "{type:'update',dataBlob:{ChartData:{DataSets:[" + sets + "]}}}");
            float min = view.mChart.getXAxis().getAxisMinimum(), max = view.mChart.getXAxis().getAxisMaximum();
            for (BaseDataSet<?> set : view.mChart.getData().getDataSets()) {
                for (int i = 0; i < set.getEntryCount(); i++) {
                    float x = set.getEntryForIndex(i).getX();
                    // Every entry's x must lie strictly between the axis minimum and maximum, so
                    // no bar is drawn on or past an edge.
                    assertTrue(sets + ": " + x + " in " + min + ".." + max, min < x && x < max);
                }
            }
        }
    }
}
