/*
 * Maps an axis value to a label by its integer part, wrapping around the label list.
 */
package com.jaltarex.xinqi.utils;

import android.util.Log;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.List;

public class MyXFormatter implements IAxisValueFormatter {

    private static final String TAG = "MyXFormatter";

    private List<String> mValues;

    public MyXFormatter(List<String> labels) {
        mValues = labels;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        Log.d(TAG, "----->getFormattedValue: " + value);
        // labels must not be empty; a negative value gives a negative index, so -1.0 with three
        // labels gives -1.
        int index = (int) value % mValues.size();
        return mValues.get(index);
    }
}
