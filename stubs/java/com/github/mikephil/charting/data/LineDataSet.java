// Stand-in for MPAndroidChart: the points of one line, with its circle, highlight and fill settings.
package com.github.mikephil.charting.data;

import java.util.List;

public class LineDataSet extends DataSet<Entry> {

    private int mCircleColor;
    private int mCircleColorHole;
    private float mLineWidth;
    private float mCircleRadius;
    private float[] mHighlightDash;
    private float mHighlightLineWidth;
    private boolean mHighlightEnabled = true;
    private int mHighLightColor;
    private boolean mDrawFilled;
    private int mFillColor;

    public LineDataSet(List<Entry> values, String label) {
        super(values, label);
    }

    public void setCircleColor(int color) {
        mCircleColor = color;
    }

    public void setCircleColorHole(int color) {
        mCircleColorHole = color;
    }

    public void setLineWidth(float width) {
        // MPAndroidChart clamps the width to 0 to 10 and converts it from dp to pixels; this stub
        // stores it as given.
        mLineWidth = width;
    }

    public void setCircleRadius(float radius) {
        mCircleRadius = radius;
    }

    public void enableDashedHighlightLine(float lineLength, float spaceLength, float phase) {
        mHighlightDash = new float[]{lineLength, spaceLength, phase};
    }

    public void setHighlightLineWidth(float width) {
        mHighlightLineWidth = width;
    }

    public void setHighlightEnabled(boolean enabled) {
        mHighlightEnabled = enabled;
    }

    public void setHighLightColor(int color) {
        mHighLightColor = color;
    }

    public void setDrawFilled(boolean filled) {
        mDrawFilled = filled;
    }

    public void setFillColor(int color) {
        mFillColor = color;
    }
}
