// Stand-in for MPAndroidChart: a labelled list of entries drawn in one colour.
package com.github.mikephil.charting.data;

import java.util.List;

public abstract class DataSet<T extends Entry> {

    protected List<T> mValues;
    private String mLabel;
    private int mColor;
    private int mValueTextColor;
    private float mValueTextSize;

    public DataSet(List<T> values, String label) {
        // A null list stays null here; MPAndroidChart's DataSet swaps in an empty list.
        mValues = values;
        mLabel = label;
    }

    public List<T> getValues() {
        return mValues;
    }

    public String getLabel() {
        return mLabel;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public int getColor() {
        return mColor;
    }

    public void setValueTextColor(int color) {
        mValueTextColor = color;
    }

    public void setValueTextSize(float size) {
        mValueTextSize = size;
    }
}
