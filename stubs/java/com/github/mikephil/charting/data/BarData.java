// Stand-in for MPAndroidChart: the bar series of a bar chart, their bar width and grouping.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.List;

public class BarData extends ChartData<IBarDataSet> {

    private float mBarWidth = 0.85f;

    public BarData() {
        super(new ArrayList<IBarDataSet>());
    }

    public BarData(List<IBarDataSet> dataSets) {
        super(dataSets);
    }

    public void setBarWidth(float barWidth) {
        mBarWidth = barWidth;
    }

    public float getBarWidth() {
        return mBarWidth;
    }

    /** Width of one group: the space around it plus every set's bar and bar space. */
    public float getGroupWidth(float groupSpace, float barSpace) {
        return mDataSets.size() * (mBarWidth + barSpace) + groupSpace;
    }

    /**
     * Moves the i-th entry of every set into group i, starting at fromX: within a group the sets
     * stand side by side in their order, each bar centred in its slot.
     */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        float groupWidth = getGroupWidth(groupSpace, barSpace);
        for (int set = 0; set < mDataSets.size(); set++) {
            List<BarEntry> values = mDataSets.get(set).getValues();
            for (int group = 0; group < values.size(); group++) {
                values.get(group).setX(fromX + group * groupWidth + groupSpace / 2f + barSpace / 2f
                        + set * (mBarWidth + barSpace) + mBarWidth / 2f);
            }
        }
    }
}
