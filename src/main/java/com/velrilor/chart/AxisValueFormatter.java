/*
 * Turns chart axis values into text labels: the constructor stores each given object's toString in
 * order, and getFormattedValue looks up a label by rounded index.
 */
package com.velrilor.chart;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.ArrayList;

public class AxisValueFormatter implements IAxisValueFormatter {
    private ArrayList<String> mLabels =new ArrayList<String>() ;
    public AxisValueFormatter(ArrayList<Object> labels){
        for(int i=0;i<labels.size();i++){
            mLabels.add(labels.get(i).toString());
        }
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // Rounding maps 1.6 to index 2, and any index outside the list gives an empty label.
        int index= Math.round(value);
        if(index<mLabels.size()&&index>=0)
            return mLabels.get(index);
        else
            return "";
    }


}
