/*
 * Draws a day's power curve as a line chart from PowerDataResult events posted on the default
 * EventBus. The fragment subscribes in onCreate and unsubscribes in onDestroy. Each event replaces
 * every point with the new series and labels each point by the time part of its date string.
 */
package com.jaltarex.xinqi.fragment;

import android.os.Bundle;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.jaltarex.xinqi.R;
import com.jaltarex.xinqi.base.BaseFragment;
import com.jaltarex.xinqi.bean.result.PowerDataResult;
import com.jaltarex.xinqi.utils.ChartUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IncomeDayFragment extends BaseFragment {

    private LineChart chart;
    /**
     * Rebuilt from scratch on each event, so points from an earlier event never remain.
     */
    private List<Entry> values = new ArrayList<>();
    private List<PowerDataResult.DataBean.ChartDataBean> data = new ArrayList<>();

    @Override
    protected void initView() {
        chart = mRootView.findViewById(R.id.chart);
    }

    @Override
    protected void initData() {
        ChartUtils.initChart(chart);
    }

    @Override
    protected void initListener() {

    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_income_day;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(PowerDataResult powerDataResult) {
        data.clear();
        data.addAll(powerDataResult.getData().getChartData());
        ArrayList<String> xValues = new ArrayList<>();
        ArrayList<Float> yValues = new ArrayList<>();

        values.clear();
        for (int i = 0; i < data.size(); i++) {
            // Takes characters 11 to 15, so a string shaped "yyyy-MM-dd HH:mm:ss" yields "HH:mm".
            // A date shorter than 16 characters throws StringIndexOutOfBoundsException.
            xValues.add(data.get(i).getStrDate().substring(11, 16));
            yValues.add((float) (data.get(i).getData()));
        }
        for (int i = 0; i < yValues.size(); i++) {
            // The x value is the index, so the labels in mTitles line up by position rather than
            // by time.
            values.add(new Entry(i, yValues.get(i)));
        }
        String[] mTitles = new String[xValues.size()];
        xValues.toArray(mTitles);
        if (values.size() > 0) {
            ChartUtils.setChartData(chart, values, mTitles);
        } else {
            // An empty series clears the chart instead of leaving the previous curve on screen.
            chart.clear();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
