// Stand-in for MPAndroidChart 3.0 (no registry here serves it): a plain renderer, written from the calls of com.velrilor.chart.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.IValueFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * A chart's data sets, in the order they were added.
 */
public class ChartData {
    private final List<BaseDataSet<?>> mDataSets = new ArrayList<>();

    public void addDataSet(BaseDataSet<?> dataSet) {
        mDataSets.add(dataSet);
    }

    /** Removes the set at that index, shifting later ones down; false when there is none. */
    public boolean removeDataSet(int index) {
        return index >= 0 && index < mDataSets.size() && mDataSets.remove(index) != null;
    }

    public List<BaseDataSet<?>> getDataSets() {
        return mDataSets;
    }

    /** Sets the formatter of each set held now. */
    public void setValueFormatter(IValueFormatter formatter) {
        for (BaseDataSet<?> set : mDataSets) {
            set.setValueFormatter(formatter);
        }
    }

    /** Sets the value text colour of each set held now. */
    public void setValueTextColor(int color) {
        for (BaseDataSet<?> set : mDataSets) {
            set.setValueTextColor(color);
        }
    }
}
