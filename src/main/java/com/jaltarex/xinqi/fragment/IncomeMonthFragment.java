/*
 * Draws one month's energy as a bar chart from PowerDataResult2 events on the default EventBus,
 * subscribed from onCreate to onDestroy. Each event takes x values from the day of month in each
 * date string and y values from the matching data. It then hands both to
 * BarChartManager.showBarChart, or clears the chart when either list is empty.
 */
package com.jaltarex.xinqi.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import com.github.mikephil.charting.charts.BarChart;
import com.jaltarex.xinqi.R;
import com.jaltarex.xinqi.base.BaseFragment;
import com.jaltarex.xinqi.bean.result.PowerDataResult2;
import com.jaltarex.xinqi.utils.BarChartManager;
import com.jaltarex.xinqi.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IncomeMonthFragment extends BaseFragment {
    private BarChart mChart;
    BarChartManager barChartManager;

    @Override
    protected void initView() {
        mChart = mRootView.findViewById(R.id.chart1);
            // Created together with the chart here, so initData, which configures it, has to run
            // after initView.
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
    public void Event(PowerDataResult2 powerDataResult2) {
        List<PowerDataResult2.DataBean.ChartDataBean> data = new ArrayList<>();
        if (data.size() == 0) {
            data.addAll(powerDataResult2.getData().getChartData());
        }
        int size1 = data.size();
        ArrayList<Float> values = new ArrayList<>();
        for (int i = 0; i < size1; i++) {
            // Characters 8 and 9 of a "yyyy-MM-dd" string are the day, so "07" becomes 7.0.
            // Non-digits there make Integer.parseInt throw NumberFormatException, and a string
            // shorter than 10 characters throws StringIndexOutOfBoundsException.
            values.add((float) Integer.parseInt(data.get(i).getStrDate().substring(8, 10)));
        }
        List<Float> allDatas = new ArrayList<>();
        for (int i = 0; i < size1; i++) {
            // Values come from the same chartData list in the same order, so the i-th bar pairs
            // the i-th day with its value.
            if (i < powerDataResult2.getData().getChartData().size()) {
                allDatas.add((float) (powerDataResult2.getData().getChartData().get(i).getData()));
            }
        }
        if (values.size() > 0 && allDatas.size() > 0) {
            // The series is labeled with the R.string.month_energy text and drawn in chart_green.
            barChartManager.showBarChart(values, allDatas, Utils.getString(R.string.month_energy), ContextCompat.getColor(getActivity(), R.color.chart_green));
        } else {
            // Removes the previous month's bars when the event carries no data.
            mChart.clear();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
