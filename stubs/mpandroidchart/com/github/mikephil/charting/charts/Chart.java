// Stand-in for MPAndroidChart 3.0 (no registry here serves it): a plain renderer, written from the calls of com.velrilor.chart.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BaseDataSet;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.List;

/**
 * A chart: holds its data, X axis, legend and description, and draws them plainly. By default the
 * entries are placed by x across and y upwards; a tap selects the entry whose mark is nearest.
 */
public abstract class Chart extends View {
    private ChartData mData;
    private final XAxis mXAxis = new XAxis();
    private final Legend mLegend = new Legend();
    private Description mDescription = new Description();
    private String mNoDataText = "No chart data available.";
    private boolean mTouchEnabled = true;
    private OnChartValueSelectedListener mSelectionListener;
    private final float[] mExtraOffsets = new float[4];
    /** The data's extent as notifyDataSetChanged last found it: x min, x max, y min, y max. */
    protected final float[] mExtent = {0f, 1f, 0f, 1f};
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context) {
        super(context);
    }

    public void setData(ChartData data) {
        mData = data;
        notifyDataSetChanged();
    }

    public ChartData getData() {
        return mData;
    }

    /** Drops the data: the chart shows its no-data text. */
    public void clear() {
        mData = null;
        invalidate();
    }

    /** Takes in changed data: finds its extent again (y always reaches 0). */
    public void notifyDataSetChanged() {
        // Starting y at 0 keeps 0 in every plot; the library's 3.0 Y axis spans the data's own
        // range unless an axis minimum is set.
        float[] e = {Float.MAX_VALUE, -Float.MAX_VALUE, 0f, 0f};
        if (mData != null) {
            for (BaseDataSet<?> set : mData.getDataSets()) {
                for (int i = 0; i < set.getEntryCount(); i++) {
                    Entry entry = set.getEntryForIndex(i);
                    float[] y = yExtent(entry);
                    e[0] = Math.min(e[0], entry.getX());
                    e[1] = Math.max(e[1], entry.getX());
                    e[2] = Math.min(e[2], y[0]);
                    e[3] = Math.max(e[3], y[1]);
                }
            }
        }
        if (e[0] > e[1]) {
            e[0] = 0f;
            e[1] = 0f;
        }
        System.arraycopy(e, 0, mExtent, 0, 4);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setDescription(Description description) {
        mDescription = description;
    }

    public Description getDescription() {
        return mDescription;
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public String getNoDataText() {
        return mNoDataText;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mSelectionListener = listener;
    }

    /** Room (dp) kept free around the plot: left, top, right, bottom. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        mExtraOffsets[0] = left;
        mExtraOffsets[1] = top;
        mExtraOffsets[2] = right;
        mExtraOffsets[3] = bottom;
    }

    /** The lowest and highest value that an entry reaches. */
    protected float[] yExtent(Entry entry) {
        return new float[]{entry.getY(), entry.getY()};
    }

    /** The x that a selection of this entry, at that index of its set, reports. */
    protected float highlightX(Entry entry, int index) {
        return entry.getX();
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    /** The plot area: the view less the extra offsets and a margin for labels, legend and description. */
    protected RectF content() {
        float margin = dp(16);
        return new RectF(margin + dp(mExtraOffsets[0]), margin + dp(mExtraOffsets[1]),
                getWidth() - margin - dp(mExtraOffsets[2]), getHeight() - 2 * margin - dp(mExtraOffsets[3]));
    }

    protected float radius() {
        RectF c = content();
        return Math.min(c.width(), c.height()) / 2f;
    }

    /** The point at that angle, share of the radius out from the centre. */
    protected PointF at(double degrees, float share) {
        RectF c = content();
        double angle = Math.toRadians(degrees);
        float r = radius() * share;
        return new PointF(c.centerX() + (float) (r * Math.cos(angle)), c.centerY() + (float) (r * Math.sin(angle)));
    }

    /** The visible x range: the axis minimum and maximum, or the data's with half a unit around. */
    protected float[] xRange() {
        float min = Float.isNaN(mXAxis.getAxisMinimum()) ? mExtent[0] - 0.5f : mXAxis.getAxisMinimum();
        float max = Float.isNaN(mXAxis.getAxisMaximum()) ? mExtent[1] + 0.5f : mXAxis.getAxisMaximum();
        return new float[]{min, Math.max(max, min + 1e-3f)};
    }

    /** The point of the plot area at x, y. */
    protected PointF point(float x, float y) {
        float[] range = xRange();
        return place(content(), (x - range[0]) / (range[1] - range[0]),
                (y - mExtent[2]) / Math.max(mExtent[3] - mExtent[2], 1e-3f));
    }

    /** The point at those fractions of the x and y ranges: x across, y upwards. */
    protected PointF place(RectF c, float fx, float fy) {
        return new PointF(c.left + fx * c.width(), c.bottom - fy * c.height());
    }

    /** Where the mark of the entry at index of data set set goes. */
    protected PointF position(int set, int index) {
        Entry entry = mData.getDataSets().get(set).getEntryForIndex(index);
        return point(entry.getX(), entry.getY());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData == null) {
            text(canvas, mNoDataText, getWidth() / 2f, getHeight() / 2f, Color.DKGRAY, 12f, Paint.Align.CENTER);
            return;
        }
        // No Y axis is drawn; the library's bar-line charts draw left and right Y axes by default.
        if (mXAxis.isEnabled()) {
            drawXAxis(canvas);
        }
        List<BaseDataSet<?>> sets = mData.getDataSets();
        for (int s = 0; s < sets.size(); s++) {
            for (int i = 0; i < sets.get(s).getEntryCount(); i++) {
                drawEntry(canvas, sets.get(s), s, i, position(s, i));
            }
        }
        if (mDescription.isEnabled()) {
            text(canvas, mDescription.getText(), getWidth() - dp(mDescription.getXOffset()),
                    getHeight() - dp(mDescription.getYOffset()), mDescription.getTextColor(),
                    mDescription.getTextSize(), Paint.Align.RIGHT);
        }
        if (mLegend.isEnabled()) {
            drawLegend(canvas, sets);
        }
    }

    /** The axis line along the bottom of the plot, and a label (and grid line) a step apart. */
    protected void drawXAxis(Canvas canvas) {
        RectF c = content();
        if (mXAxis.isDrawAxisLineEnabled()) {
            stroke(mXAxis.getAxisLineColor(), mXAxis.getAxisLineWidth());
            canvas.drawLine(c.left, c.bottom, c.right, c.bottom, mPaint);
        }
        float[] range = xRange();
        float step = Math.max(mXAxis.getGranularity(),
                (float) Math.floor((range[1] - range[0]) / Math.max(mXAxis.getLabelCount(), 1)));
        step = Math.max(step, (range[1] - range[0]) / 25f);
        float shift = mXAxis.isCenterAxisLabelsEnabled() ? step / 2f : 0f;
        for (float v = (float) Math.ceil(range[0]); v + shift <= range[1]; v += step) {
            PointF p = point(v + shift, mExtent[2]);
            if (mXAxis.isDrawGridLinesEnabled()) {
                stroke(mXAxis.getGridColor(), mXAxis.getGridLineWidth());
                PointF top = point(v + shift, mExtent[3]);
                canvas.drawLine(p.x, p.y, top.x, top.y, mPaint);
            }
            if (mXAxis.isDrawLabelsEnabled()) {
                canvas.save();
                canvas.rotate(-mXAxis.getLabelRotationAngle(), p.x, p.y);
                text(canvas, mXAxis.getValueFormatter().getFormattedValue(v, mXAxis), p.x,
                        p.y + dp(mXAxis.getTextSize() + 2f), mXAxis.getTextColor(), mXAxis.getTextSize(), Paint.Align.CENTER);
                canvas.restore();
            }
        }
    }

    /** A round mark in the entry's colour, its value above it. */
    protected void drawEntry(Canvas canvas, BaseDataSet<?> set, int s, int i, PointF p) {
        fill(set.getColor(i));
        canvas.drawCircle(p.x, p.y, dp(3f), mPaint);
        drawValue(canvas, set, s, i, set.getEntryForIndex(i).getY(), p.x, p.y - dp(5f));
    }

    /** The value written by the set's formatter, in its value text colour and size. */
    protected void drawValue(Canvas canvas, BaseDataSet<?> set, int s, int i, float value, float x, float y) {
        String text = set.getValueFormatter().getFormattedValue(value, set.getEntryForIndex(i), s);
        text(canvas, text, x, y, set.getValueTextColor(), set.getValueTextSize(), Paint.Align.CENTER);
    }

    /** A row at the bottom left: per set, a square in its colour and its label. */
    protected void drawLegend(Canvas canvas, List<BaseDataSet<?>> sets) {
        float x = dp(mLegend.getXOffset()), y = getHeight() - dp(mLegend.getYOffset());
        float form = dp(mLegend.getFormSize());
        for (BaseDataSet<?> set : sets) {
            String label = set.getLabel() == null ? "" : set.getLabel();
            fill(set.getColor(0));
            canvas.drawRect(x, y - form, x + form, y, mPaint);
            x += form + dp(3f);
            text(canvas, label, x, y, mLegend.getTextColor(), mLegend.getTextSize(), Paint.Align.LEFT);
            x += mPaint.measureText(label) + dp(mLegend.getXEntrySpace());
        }
    }

    protected void text(Canvas canvas, String text, float x, float y, int color, float sizeDp, Paint.Align align) {
        fill(color);
        mPaint.setTextSize(dp(sizeDp));
        mPaint.setTextAlign(align);
        canvas.drawText(text == null ? "" : text, x, y, mPaint);
    }

    protected void fill(int color) {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(color);
    }

    protected void stroke(int color, float widthDp) {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(color);
        mPaint.setStrokeWidth(dp(widthDp));
    }

    /** A tap (down, then up) selects the entry whose mark is nearest, when touch is enabled. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled) {
            return false;
        }
        // Only a tap selects here; the library's bar-line charts also drag and zoom by default.
        if (event.getActionMasked() == MotionEvent.ACTION_UP && mSelectionListener != null) {
            int bestSet = -1, bestIndex = -1;
            double best = Double.MAX_VALUE;
            List<BaseDataSet<?>> sets = mData == null ? List.of() : mData.getDataSets();
            for (int s = 0; s < sets.size(); s++) {
                for (int i = 0; i < sets.get(s).getEntryCount(); i++) {
                    PointF p = position(s, i);
                    double d = Math.hypot(p.x - event.getX(), p.y - event.getY());
                    if (d < best) {
                        best = d;
                        bestSet = s;
                        bestIndex = i;
                    }
                }
            }
            if (bestSet < 0) {
                mSelectionListener.onNothingSelected();
            } else {
                Entry entry = sets.get(bestSet).getEntryForIndex(bestIndex);
                mSelectionListener.onValueSelected(entry, new Highlight(highlightX(entry, bestIndex), bestSet));
            }
        }
        return true;
    }
}
