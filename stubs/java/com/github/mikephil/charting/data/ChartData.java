// Stand-in for MPAndroidChart: the data sets one chart shows.
package com.github.mikephil.charting.data;

import java.util.List;

public abstract class ChartData<T> {

    protected List<T> mDataSets;

    public ChartData(List<T> dataSets) {
        mDataSets = dataSets;
    }

    public List<T> getDataSets() {
        return mDataSets;
    }

    public void addDataSet(T dataSet) {
        mDataSets.add(dataSet);
    }
}
