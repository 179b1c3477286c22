/*
 * Draws totals per year as a bar chart from PowerDataResult4 events on the default EventBus,
 * subscribed from onCreate to onDestroy. It reuses the fragment_income_month layout. Unlike the
 * month and year charts, it passes showBarChart3 an array of year strings as titles alongside the
 * numeric x values.
 */
package com.jaltarex.xinqi.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import com.github.mikephil.charting.charts.BarChart;
import com.jaltarex.xinqi.R;
import com.jaltarex.xinqi.base.BaseFragment;
import com.jaltarex.xinqi.bean.result.PowerDataResult4;
import com.jaltarex.xinqi.utils.BarChartManager;
import com.jaltarex.xinqi.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IncomeTotalFragment extends BaseFragment {

    private BarChart mChart;
    BarChartManager barChartManager;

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
        return R.layout.fragment_income_month;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(PowerDataResult4 powerDataResult4) {
        List<PowerDataResult4.DataBean.ChartDataBean> data = new ArrayList<>();

        if (data.size() == 0) {
            data.addAll(powerDataResult4.getData().getChartData());
        }
        int size1 = data.size();
        ArrayList<Float> values = new ArrayList<>();
        ArrayList<String> mSaleMonth = new ArrayList<>();
        for (int i = 0; i < size1; i++) {
            String temDate = data.get(i).getStrDate();
            // The first four characters of the date become both a float x value and, below, a
            // title string. Non-digits there make Integer.parseInt throw NumberFormatException,
            // and a string shorter than 4 characters throws StringIndexOutOfBoundsException.
            values.add((float) Integer.parseInt(temDate.substring(0, 4)));
            mSaleMonth.add(temDate.substring(0, 4));
        }
        // Values are read from the same chartData list in the same order, so each value matches
        // the year at the same index.
        List<Float> allDatas = new ArrayList<>();
        for (int i = 0; i < size1; i++) {
            if (i < powerDataResult4.getData().getChartData().size()) {
                allDatas.add((float) (powerDataResult4.getData().getChartData().get(i).getData()));
            }
        }
        // Titles keep the year text exactly as received, in the same order as values, so each
        // bar's label matches its x value by position.
        String[] mtitle1 = new String[mSaleMonth.size()];
        mSaleMonth.toArray(mtitle1);
        if (values.size() > 0 && allDatas.size() > 0) {
            // The series is labeled with the R.string.total_energy text and drawn in chart_green.
            barChartManager.showBarChart3(values, allDatas, Utils.getString(R.string.total_energy), ContextCompat.getColor(getActivity(), R.color.chart_green), mtitle1);
        } else {
            // Clears the earlier bars when the event carries no data.
            mChart.clear();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
