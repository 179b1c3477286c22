// Stand-in for MPAndroidChart: the bars of one series.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {

    private float mFormLineWidth;
    private float mFormSize;
    /**
     * Null until set, while MPAndroidChart's data sets default to LEFT.
     */
    private YAxis.AxisDependency mAxisDependency;

    public BarDataSet(List<BarEntry> values, String label) {
        super(values, label);
    }

    public void setFormLineWidth(float width) {
        mFormLineWidth = width;
    }

    public void setFormSize(float size) {
        mFormSize = size;
    }

    public void setAxisDependency(YAxis.AxisDependency dependency) {
        mAxisDependency = dependency;
    }
}
