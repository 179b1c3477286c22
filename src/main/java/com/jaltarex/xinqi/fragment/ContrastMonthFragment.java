/*
 * Draws monthly energy for the year before and for the year asked for as grouped bars. initView
 * builds the chart and its manager, and initData styles them; the event handler uses both, so the
 * handler depends on initView having run. Each event redraws the whole chart, and an empty reply
 * clears it.
 */
package com.jaltarex.xinqi.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import com.github.mikephil.charting.charts.BarChart;
import com.jaltarex.xinqi.R;
import com.jaltarex.xinqi.base.BaseFragment;
import com.jaltarex.xinqi.bean.result.MonthEnergyComparisonResult;
import com.jaltarex.xinqi.utils.BarChartManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Month by month energy of a year against the year before, as grouped bars. It is fed by
 * MonthEnergyComparisonResult events on EventBus between onCreate and onDestroy.
 */
public class ContrastMonthFragment extends BaseFragment {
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
    public void Event(MonthEnergyComparisonResult result) {
        MonthEnergyComparisonResult.DataBean dataBean = result.getData();
        // Group i holds month i + 1: the year before first, then the year asked for.
        List<List<Float>> yValues = new ArrayList<>();
        // toFloats turns a null list into an empty one, so a missing year gives an empty group
        // instead of a crash.
        yValues.add(toFloats(dataBean.getLastYear()));
        yValues.add(toFloats(dataBean.getThisYear()));
        // The longer series sets the month count; for example 12 values for the year asked for and
        // 9 for the year before give the labels 1 to 12.
        int size = Math.max(yValues.get(0).size(), yValues.get(1).size());
        List<String> months = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            months.add(String.valueOf(i + 1));
        }
        List<String> labels = new ArrayList<>();
        // The legend labels follow the group order: a Year of Y gives Y - 1, then Y.
        labels.add(String.valueOf(dataBean.getYear() - 1));
        labels.add(String.valueOf(dataBean.getYear()));
        List<Integer> colours = new ArrayList<>();
        // Colours pair with groups by index: select_photo for the year before, chart_green for the
        // year asked for.
        colours.add(ContextCompat.getColor(getActivity(), R.color.select_photo));
        colours.add(ContextCompat.getColor(getActivity(), R.color.chart_green));
        if (size > 0) {
            barChartManager.showBarChart(months, yValues, labels, colours, 1);
            // Every month in view, with one label each.
            barChartManager.setXAxis(size, 0f, size);
        } else {
            // With both series empty there is nothing to draw, so the old bars are removed rather
            // than left over from an earlier event.
            mChart.clear();
        }
    }

    private List<Float> toFloats(List<Double> values) {
        // A null list yields an empty one; each element is unboxed, so a null element throws
        // NullPointerException.
        List<Float> floats = new ArrayList<>();
        if (values != null) {
            for (Double value : values) {
                floats.add(value.floatValue());
            }
        }
        return floats;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
