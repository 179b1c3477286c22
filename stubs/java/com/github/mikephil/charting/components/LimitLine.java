// Stand-in for MPAndroidChart: a labelled line across the chart at one axis value.
package com.github.mikephil.charting.components;

public class LimitLine extends ComponentBase {

    private float mLimit;
    private String mLabel;
    private float mLineWidth;
    private int mLineColor;

    public LimitLine(float limit, String label) {
        mLimit = limit;
        mLabel = label;
    }

    public String getLabel() {
        return mLabel;
    }

    public void setLineWidth(float width) {
        mLineWidth = width;
    }

    public void setLineColor(int color) {
        mLineColor = color;
    }
}
