/*
 * Draws one year's energy as a bar chart from PowerDataResult3 events on the default EventBus,
 * subscribed from onCreate to onDestroy. Each event takes x values from the month number in each
 * date string and y values from the matching data. It then passes both to
 * BarChartManager.showBarChart, or clears the chart when either list is empty.
 */
package com.jaltarex.xinqi.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import com.github.mikephil.charting.charts.BarChart;
import com.jaltarex.xinqi.R;
import com.jaltarex.xinqi.base.BaseFragment;
import com.jaltarex.xinqi.bean.result.PowerDataResult3;
import com.jaltarex.xinqi.utils.BarChartManager;
import com.jaltarex.xinqi.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IncomeYearFragment extends BaseFragment {
    private BarChart mChart;
    private BarChartManager barChartManager;

    @Override
    protected void initView() {
        mChart = mRootView.findViewById(R.id.chart1);
        // Built with the chart in initView, so initData, which sets its description and
        // initializes it, depends on initView having run first.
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
        return R.layout.fragment_income_month;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(PowerDataResult3 powerDataResult3) {
        List<PowerDataResult3.DataBean.ChartDataBean> data = new ArrayList<>();

        if (data.size() == 0) {
            data.addAll(powerDataResult3.getData().getChartData());
        }
        int size1 = data.size();
        ArrayList<Float> values = new ArrayList<>();
        for (int i = 0; i < size1; i++) {
            // Characters 5 and 6 of a "yyyy-MM" string are the month, so "03" becomes 3.0. A
            // shorter string throws StringIndexOutOfBoundsException, and non-digits make parseInt
            // throw NumberFormatException.
            values.add((float) Integer.parseInt(data.get(i).getStrDate().substring(5, 7)));
        }
        List<Float> allDatas = new ArrayList<>();
        for (int i = 0; i < size1; i++) {
            // Values come from the same chartData list in the same order, pairing the i-th month
            // with its value.
            if (i < powerDataResult3.getData().getChartData().size()) {
                allDatas.add((float) (powerDataResult3.getData().getChartData().get(i).getData()));
            }
        }
        if (values.size() > 0 && allDatas.size() > 0) {
            // The series is labeled with the R.string.year_energy text and drawn in chart_green.
            barChartManager.showBarChart(values, allDatas, Utils.getString(R.string.year_energy), ContextCompat.getColor(getActivity(), R.color.chart_green));
        } else {
            // Removes the previous year's bars when the event carries no data.
            mChart.clear();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
