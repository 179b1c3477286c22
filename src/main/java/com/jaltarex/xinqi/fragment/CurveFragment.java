/*
 * Shows a station's power and energy charts and lets the user pick the date they cover. There are
 * two modes: income, with day, month, year and total tabs, and comparison, with month and year
 * tabs. A tab click sets `page`, relabels the date button through `display`, moves the
 * non-swipeable pager to item `page - 1`, and requests that tab's data. Each successful response
 * is posted on the default EventBus; the income requests also write an energy sum into
 * `temperature`. The selected date (`mYear`, `mMonth`, `mDay`), `page` and `isIncome` are shared
 * by the click handlers, the date listener and `onLoad`, and each request reads `date`, `year` and
 * the station `id`.
 */
package com.jaltarex.xinqi.fragment;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltarex.xinqi.R;
import com.jaltarex.xinqi.adapter.MyFragmentPagerAdapter;
import com.jaltarex.xinqi.base.BaseFragment;
import com.jaltarex.xinqi.bean.result.MonthEnergyComparisonResult;
import com.jaltarex.xinqi.bean.result.PowerDataResult;
import com.jaltarex.xinqi.bean.result.PowerDataResult2;
import com.jaltarex.xinqi.bean.result.PowerDataResult3;
import com.jaltarex.xinqi.bean.result.PowerDataResult4;
import com.jaltarex.xinqi.bean.result.YearEnergyComparisonResult;
import com.jaltarex.xinqi.customview.NoScrollViewPager;
import com.jaltarex.xinqi.https.CallBackModule;
import com.jaltarex.xinqi.https.HttpApi;
import com.jaltarex.xinqi.inter.HttpCallBack;
import com.jaltarex.xinqi.utils.ElectricPowerFormat;

import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class CurveFragment extends BaseFragment implements View.OnClickListener {
    /**
     * `income` and `contrast` switch modes; `temperature` is not a temperature but the "∑："
     * energy-sum label, and it is hidden in comparison mode.
     */
    private TextView income,contrast,temperature;
    private TextView tvDay,tvMonth,tvYear,tvTotal,dbMonth,dbYear;
    /**
     * Selected date; `mMonth` is zero-based as in Calendar and DatePicker, so every text form adds
     * 1 (0 is shown as 1).
     */
    private int mYear,mMonth,mDay;
    private MyFragmentPagerAdapter adapter;
    private NoScrollViewPager viewPager;
    /**
     * Request date: year, `mMonth + 1` and day, unpadded, joined by "-" and ending in a space;
     * rebuilt before each load.
     */
    private String date;
    /**
     * Selected year, sent by the two comparison requests in place of `date`.
     */
    private int year;
    private TextView datePicker;
    /**
     * Station id from the hosting activity's "STATIONID" extra, or -1 when the extra is absent.
     */
    private int id;
    private LinearLayout llContrast,llTotal;
    /**
     * Tab code: 1 day, 2 month, 3 year, 4 total, 5 month comparison, 6 year comparison; the pager
     * item shown is always `page - 1`.
     */
    private int page = 1;
    /**
     * Last decoded comparison results, set only by the success callbacks.
     */
    private MonthEnergyComparisonResult monthComparison;
    private YearEnergyComparisonResult yearComparison;
    private boolean isIncome = true;//用来判断是收益还是对比状态





    @Override
    protected void initView() {
        income = mRootView.findViewById(R.id.income);
        contrast = mRootView.findViewById(R.id.contrast);
        datePicker = mRootView.findViewById(R.id.date_picker);

        tvDay = mRootView.findViewById(R.id.day);
        tvMonth = mRootView.findViewById(R.id.month);
        tvYear = mRootView.findViewById(R.id.year);
        tvTotal = mRootView.findViewById(R.id.total);
        viewPager = mRootView.findViewById(R.id.myViewPager);
        dbMonth = mRootView.findViewById(R.id.db_month);
        dbYear = mRootView.findViewById(R.id.db_year);
        llContrast = mRootView.findViewById(R.id.ll_duiBi);
        temperature = mRootView.findViewById(R.id.temperature);
        llTotal= mRootView.findViewById(R.id.ll_total);
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_curve;
    }

    @Override
    protected void initData() {
        // The selection starts as the device's current date.
        Calendar ca = Calendar.getInstance();
        mYear = ca.get(Calendar.YEAR);
        mMonth = ca.get(Calendar.MONTH);
        mDay = ca.get(Calendar.DAY_OF_MONTH);
        adapter = new MyFragmentPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        // Pages change only through the `setCurrentItem` calls in `onClick`.
        viewPager.setNoScroll(true);
        id = getActivity().getIntent().getIntExtra("STATIONID", -1);
        viewPager.setOffscreenPageLimit(0);
        isIncome = true;



    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initListener() {
        income.setOnClickListener(this);
        contrast.setOnClickListener(this);
        tvDay.setOnClickListener(this);
        tvMonth.setOnClickListener(this);
        tvYear.setOnClickListener(this);
        tvTotal.setOnClickListener(this);
        datePicker.setOnClickListener(this);
        dbMonth.setOnClickListener(this);
        dbYear.setOnClickListener(this);
        // Income mode is the starting state, so the comparison tab row starts hidden.
        llContrast.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // `date` and `year` are rebuilt on every click, so any request started below uses the
        // current selection.
        date = new StringBuffer().append(mYear).append("-").append(mMonth + 1).append("-").append(mDay).append(" ").toString();
        year = mYear;
        switch (v.getId()){
            case R.id.income:
                income.setTextColor(ContextCompat.getColor(getContext(),R.color.white));
                income.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.bottombar_green));
                contrast.setTextColor(ContextCompat.getColor(getContext(),R.color.black));
                contrast.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.grey));
                llContrast.setVisibility(View.GONE);
                llTotal.setVisibility(View.VISIBLE);
                temperature.setVisibility(View.VISIBLE);
                // Re-enters `onClick` with the day tab, which highlights it, sets page 1 and loads
                // the power chart, so income mode always opens on the day view.
                tvDay.performClick();
                isIncome = true;
                break;
            case R.id.contrast:
                // Re-enters `onClick` with the month-comparison tab first, so comparison mode
                // opens on page 5 with its data requested.
                dbMonth.performClick();
                contrast.setTextColor(ContextCompat.getColor(getContext(),R.color.white));
                contrast.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.bottombar_green));
                income.setTextColor(ContextCompat.getColor(getContext(),R.color.black));
                income.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.grey));
                llContrast.setVisibility(View.VISIBLE);

                temperature.setVisibility(View.GONE);
                llTotal.setVisibility(View.GONE);
                isIncome = false;
                break;
            case R.id.date_picker:
                showDateDialog();
                break;
            case R.id.day:
                // The first argument is highlighted and the other three are greyed; the order of
                // the other three does not matter.
                reSetColor(tvDay, tvMonth, tvYear, tvTotal);
                page = 1;
                display();
                viewPager.setCurrentItem(0);
                getPowerChartData();

                break;
            case R.id.month:
                reSetColor(tvMonth,tvYear,tvTotal,tvDay);
                page = 2;
                display();
                viewPager.setCurrentItem(1);
                getMonthEnergyChartData();
                break;
            case R.id.total:
                reSetColor(tvTotal,tvMonth,tvYear,tvDay);
                page = 4;
                display();
                viewPager.setCurrentItem(3);
                getTotalEnergyChartData();
                break;
            case R.id.year:
                reSetColor(tvYear, tvMonth, tvDay, tvTotal);
                page = 3;
                display();
                viewPager.setCurrentItem(2);
                getYearEnergyChartData();
                break;
            case R.id.db_month:
                dbMonth.setTextColor(ContextCompat.getColor(getActivity(),R.color.bottombar_green));
                dbMonth.setBackground(ContextCompat.getDrawable(getActivity(),R.drawable.xuanzhekuang));
                // The comparison tabs are styled as a pair, so only the other one is greyed.
                reSetColor1(dbYear);
                page = 5;
                display();
                getMonthEnergyComparison();
                viewPager.setCurrentItem(4);
                break;
            case R.id.db_year:
                dbYear.setTextColor(ContextCompat.getColor(getActivity(),R.color.bottombar_green));
                dbYear.setBackground(ContextCompat.getDrawable(getActivity(),R.drawable.xuanzhekuang));
                reSetColor1(dbMonth);
                page = 6;
                display();
                getYearEnergyComparison();
                viewPager.setCurrentItem(5);
                break;
            default:break;
        }
    }


    // 用来做外部调用的方法
    public void onLoad()
    {
        // Replays the current mode's button, which resets to its first tab and reloads that tab's
        // data.
        if(isIncome) {
            income.performClick();
        }else{
            contrast.performClick();
        }
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Sets the date button text for the current page: a full date for day, year and month for
     * month, and the year alone for pages 3 to 6; each ends in a space.
     */
    public void display()
    {
        if (page == 1) {
            datePicker.setText(new StringBuffer().append(mYear).append("-").append(mMonth+1).append("-").append(mDay).append(" "));
        }
        if(page == 2) {
            datePicker.setText(new StringBuffer().append(mYear).append("-").append(mMonth + 1).append(" "));
        }
        if(page == 3)
        {
            datePicker.setText(new StringBuffer().append(mYear).append(" "));
        }
        if(page == 4)
        {
            datePicker.setText(new StringBuffer().append(mYear).append(" "));
        }
        if (page == 5)
        {
            datePicker.setText(new StringBuffer().append(mYear).append(" "));
        }
        if (page == 6)
        {
            datePicker.setText(new StringBuffer().append(mYear).append(" "));
        }
    }
    /**
     * Reloads the current page after the date changes, rebuilding `date` and `year` first as
     * `onClick` does. Page 4 has no branch here; the total request sends only the station id.
     */
    private void getData() {
        date = new StringBuffer().append(mYear).append("-").append(mMonth + 1).append("-").append(mDay).append(" ").toString();
        year = mYear;
        if(page == 1) {
            getPowerChartData();
        }
        if(page == 2) {
            getMonthEnergyChartData();
        }
        if (page == 3){
            getYearEnergyChartData();
        }
        if (page == 5) {
            getMonthEnergyComparison();
        }
        if (page == 6) {
            getYearEnergyComparison();
        }
    }

    /**
     * Marks one tab of a group as selected and resets the other three through `reSetColor1`.
     */
    public void reSetColor(TextView t1, TextView t2, TextView t3, TextView t4)
    {
        t1.setTextColor(ContextCompat.getColor(getActivity(),R.color.bottombar_green));
        t1.setBackground(ContextCompat.getDrawable(getActivity(),R.drawable.xuanzhekuang));
        reSetColor1(t2);
        reSetColor1(t3);
        reSetColor1(t4);

    }
    /**
     * Gives one tab the unselected grey text and background.
     */
    public void reSetColor1(TextView t1)
    {
        t1.setTextColor(ContextCompat.getColor(getActivity(),R.color.about_text_gray));
        t1.setBackground(ContextCompat.getDrawable(getActivity(),R.drawable.gray));
    }

    /**
     * Stores the picked date, whose month is zero-based like `mMonth`, then relabels and reloads
     * the current page.
     */
    private DatePickerDialog.OnDateSetListener mDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            mYear = year;
            mMonth = monthOfYear;
            mDay = dayOfMonth;

            display();
            getData();
        }
    };

    public void showDateDialog() {
        final DatePickerDialog dialog = new DatePickerDialog(getActivity(), mDateListener, mYear, mMonth, mDay);
        // Dates after the current moment cannot be picked.
        dialog.getDatePicker().setMaxDate(new Date().getTime());
        dialog.show();
    }

    /**
     * 电站详情实时功率图
     */
    private void getPowerChartData() {
        // Sends `date` and the station id. On success, the energy sum is formatted into the label
        // and the decoded bean is posted on the default EventBus. Failures do nothing.
        HttpApi.getInstance().getPowerChartData(date, id, new HttpCallBack() {
            @Override
            public void onResponse(CallBackModule module) {
                if (module.isSuccess()) {
                    PowerDataResult mPowerDataResult = module.toBean(PowerDataResult.class);
                    temperature.setText("∑：" + ElectricPowerFormat.toFormatKWHen(mPowerDataResult.getData().getEnergy()));
                    EventBus.getDefault().post(mPowerDataResult);
                }

            }

            @Override
            public void onFailure(String message) {

            }
        });


    }

    /**
     * 电站详情月发电量图
     */
    private void getMonthEnergyChartData() {
        // Same flow as the power chart, decoded as `PowerDataResult2`; the date is sent in full,
        // day included.
        HttpApi.getInstance().getMonthEnergyChartData(date,id,new HttpCallBack(){

            @Override
            public void onResponse(CallBackModule module) {
                if (module.isSuccess()){
                    PowerDataResult2 mPowerDataResult2 = module.toBean(PowerDataResult2.class);
                    temperature.setText("∑：" + ElectricPowerFormat.toFormatKWHen(mPowerDataResult2.getData().getEnergy()));
                    EventBus.getDefault().post(mPowerDataResult2);
                }

            }

            @Override
            public void onFailure(String message) {

            }
        });
    }


    /**
     * 电站详情年发电量图
     */
    private void getYearEnergyChartData() {
        // Same flow again, decoded as `PowerDataResult3`.
        HttpApi.getInstance().getYearEnergyChartData(date, id, new HttpCallBack() {
            @Override
            public void onResponse(CallBackModule module) {
                if (module.isSuccess()) {
                    PowerDataResult3 mPowerDataResult3 = module.toBean(PowerDataResult3.class);
                    temperature.setText("∑：" + ElectricPowerFormat.toFormatKWHen(mPowerDataResult3.getData().getEnergy()));
                    EventBus.getDefault().post(mPowerDataResult3);

                }

            }

            @Override
            public void onFailure(String message) {
            }

        });
    }


    /**
     * 电站详情总发电图
     */
    private void getTotalEnergyChartData() {
        // Sends no date, so the result depends only on the station.
        HttpApi.getInstance().getTotalEnergyChartData(id, new HttpCallBack() {
            @Override
            public void onResponse(CallBackModule module) {
                if (module.isSuccess()) {
                    PowerDataResult4 mPowerDataResult4 = module.toBean(PowerDataResult4.class);

                    temperature.setText("∑：" + ElectricPowerFormat.toFormatKWHen(mPowerDataResult4.getData().getEnergy()));
                    EventBus.getDefault().post(mPowerDataResult4);
                }
            }

            @Override
            public void onFailure(String message) {
            }
        });
    }

    /**
     * 电站详情月发电量对比图
     */
    private void getMonthEnergyComparison() {
        // Sends only the selected year and the station id; the sum label is not updated, since it
        // is hidden in comparison mode.
        HttpApi.getInstance().getMonthEnergyComparison(year, id, new HttpCallBack() {
            @Override
            public void onResponse(CallBackModule module) {
                if (module.isSuccess()) {
                    // The last comparison result is kept in monthComparison as well as posted.
                    monthComparison = module.toBean(MonthEnergyComparisonResult.class);
                    EventBus.getDefault().post(monthComparison);
                }
            }

            @Override
            public void onFailure(String message) {
            }
        });
    }

    /**
     * 电站详情年发电量对比图
     */
    private void getYearEnergyComparison() {
        HttpApi.getInstance().getYearEnergyComparison(year, id, new HttpCallBack() {
            @Override
            public void onResponse(CallBackModule module) {
                if (module.isSuccess()) {
               // Kept in `yearComparison` and posted, as the month comparison is.
               yearComparison = module.toBean(YearEnergyComparisonResult.class);
                    EventBus.getDefault().post(yearComparison);
                }
            }

            @Override
            public void onFailure(String message) {
            }
        });
    }


}
