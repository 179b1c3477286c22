/*
 * Draws one bar per year of energy from the year comparison reply and labels each bar with its
 * year. The handler turns the list into parallel x, y, name and colour lists and passes them to
 * showBarChart2 with a label array. A null or empty list clears the chart instead.
 */
package com.jaltarex.xinqi.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import com.github.mikephil.charting.charts.BarChart;
import com.jaltarex.xinqi.R;
import com.jaltarex.xinqi.base.BaseFragment;
import com.jaltarex.xinqi.bean.result.YearEnergyComparisonResult;
import com.jaltarex.xinqi.utils.BarChartManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One bar a year, each in its own colour. It is fed by YearEnergyComparisonResult events on
 * EventBus between onCreate and onDestroy.
 */
public class ContrastTotalFragment extends BaseFragment {
    private BarChart mChart;
    private BarChartManager barChartManager;

    @Override
    protected void initView() {
        mChart = mRootView.findViewById(R.id.chart1);
        barChartManager = new BarChartManager(mChart);
    }

    @Override
    protected void initData() {
        barChartManager.setDescription("");
        barChartManager.initLineChart();
    }

    @Override
    protected void initListener() {

    }

    @Override
    public int getContentLayout() {
        // Shares the month layout. Only its chart1 view is used here.
        return R.layout.fragment_income_month;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(YearEnergyComparisonResult result) {
        List<YearEnergyComparisonResult.DataBean> data = result.getData();
        // Colours alternate through this two-entry palette by index: bar 0 is chart_green, bar 1
        // is select_photo, and bar 2 is chart_green again.
        int[] palette = {R.color.chart_green, R.color.select_photo};
        // Bar i stands at x = i, so the axis formatter picks years[i] as its label.
        List<Float> xValues = new ArrayList<>();
        List<Float> yValues = new ArrayList<>();
        List<String> names = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        // The null check sits in the loop condition, so a null list runs no iterations and falls
        // through to clear.
        for (int i = 0; data != null && i < data.size(); i++) {
            xValues.add((float) i);
            // The energy is narrowed from double to float for the chart.
            yValues.add((float) data.get(i).getEnergy());
            names.add(String.valueOf(data.get(i).getYear()));
            colors.add(ContextCompat.getColor(getActivity(), palette[i % palette.length]));
        }
        // years mirrors names as an array, and both follow the reply's order, so x = i, years[i]
        // and the colour at i stay aligned.
        String[] years = new String[names.size()];
        names.toArray(years);
        if (xValues.size() > 0) {
            barChartManager.showBarChart2(xValues, yValues, names, colors, years);
        } else {
            mChart.clear();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
