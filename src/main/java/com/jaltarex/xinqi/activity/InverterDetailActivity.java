/*
 * Shows one inverter of a station as a detail list and a power chart for a chosen day. onCreate
 * reads the station id, the current SN and the station's SN list from the intent. showSN then
 * fetches the details and, through showDate, the chart for the held date. Choosing another SN
 * reloads both, while choosing a date reloads only the chart. mYear, mMonth and mDay hold the
 * chosen day across these calls.
 */
package com.jaltarex.xinqi.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.jaltarex.xinqi.R;
import com.jaltarex.xinqi.adapter.ComListAdapter;
import com.jaltarex.xinqi.base.BaseActivity;
import com.jaltarex.xinqi.bean.result.InverterDetailsResult;
import com.jaltarex.xinqi.bean.result.PowerDataResult;
import com.jaltarex.xinqi.https.CallBackModule;
import com.jaltarex.xinqi.https.HttpApi;
import com.jaltarex.xinqi.inter.HttpCallBack;
import com.jaltarex.xinqi.utils.ChartUtils;
import com.jaltarex.xinqi.utils.ErrorCode;
import com.jaltarex.xinqi.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * One inverter of a station: its DC/AC/other values and its power through the picked day. The
 * title shows the SN; tapping it picks another SN of the station.
 */
public class InverterDetailActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_title, datePicker;
    private ImageView iv_titlebar_left;
    private ListView listView;
    private LineChart chart;
    private ComListAdapter adapter;
    /**
     * STATIONID, or -1 when the extra is missing; sent with every request together with sn.
     */
    private int id;
    private String sn;
    /**
     * The SN list offered by the title dialog, taken from the intent as it is.
     */
    private ArrayList<String> snNumber;
    /**
     * mMonth is zero-based, as Calendar and DatePicker give it; showDate adds one when formatting.
     */
    private int mYear, mMonth, mDay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inverter_detail);
        id = getIntent().getIntExtra("STATIONID", -1);
        sn = getIntent().getStringExtra("SN");
        snNumber = getIntent().getStringArrayListExtra("SN_NUMBER");
        initView();
        initData();
        iv_titlebar_left.setOnClickListener(this);
        tv_title.setOnClickListener(this);
        datePicker.setOnClickListener(this);
    }

    private void initView() {
        tv_title = findViewById(R.id.tv_title);
        iv_titlebar_left = findViewById(R.id.iv_titlebar_left);
        datePicker = findViewById(R.id.date_picker);
        listView = findViewById(R.id.my_listView);
        chart = findViewById(R.id.chart);
    }

    private void initData() {
        // Starts on the current day of the device calendar.
        Calendar ca = Calendar.getInstance();
        mYear = ca.get(Calendar.YEAR);
        mMonth = ca.get(Calendar.MONTH);
        mDay = ca.get(Calendar.DAY_OF_MONTH);
        // The adapter starts with two empty lists and is refilled through setData when the details
        // arrive.
        adapter = new ComListAdapter(this, new ArrayList<InverterDetailsResult.DataBeanXX.ABean>(),
                new ArrayList<InverterDetailsResult.DataBeanXX.BBean>());
        listView.setAdapter(adapter);
        ChartUtils.initChart(chart);
        // Must come after the adapter and the chart are set up, because its callbacks write into
        // both.
        showSN();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_titlebar_left:
                finish();
                break;
            case R.id.tv_title:
                showSNDialog();
                break;
            case R.id.date_picker:
                showDateDialog();
                break;
            default:
                break;
        }
    }

    private void showSN() {
        tv_title.setText(sn);
        getInverterDetails();
        showDate();
    }

    private void showSNDialog() {
        new AlertDialog.Builder(this)
                .setTitle(Utils.getString(R.string.choose_inverter))
                .setItems(snNumber.toArray(new String[snNumber.size()]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The chosen SN replaces the current one, and both the details and the
                        // chart are reloaded for it.
                        sn = snNumber.get(which);
                        showSN();
                    }
                })
                .show();
    }

    private void showDateDialog() {
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                mYear = year;
                mMonth = monthOfYear;
                mDay = dayOfMonth;
                showDate();
            }
        }, mYear, mMonth, mDay);
        // Days after today cannot be chosen: the maximum is the current time.
        dialog.getDatePicker().setMaxDate(new Date().getTime());
        dialog.show();
    }

    private void showDate() {
        // Builds year-month-day with no zero padding and a trailing space: mMonth 2 and mDay 5
        // give month "3" and day "5". The same string is shown and sent as the chart date.
        String date = new StringBuffer().append(mYear).append("-").append(mMonth + 1).append("-").append(mDay).append(" ").toString();
        datePicker.setText(date);
        getInverterPowerChartData(date);
    }

    private void getInverterDetails() {
        HttpApi.getInstance().getInverterDetails(sn, id, new HttpCallBack() {
            @Override
            public void onResponse(CallBackModule module) {
                // On failure the list keeps the previous SN's values and only a toast is shown.
                if (module.isSuccess()) {
                    InverterDetailsResult result = module.toBean(InverterDetailsResult.class);
                    adapter.setData(result.getData().getA(), result.getData().getB());
                    adapter.notifyDataSetChanged();
                } else {
                    showShort(ErrorCode.getInstance().errorMsg(module.getStatus()));
                }
            }

            @Override
            public void onFailure(String message) {
                showShort(Utils.getString(R.string.load_failed));
            }
        });
    }

    private void getInverterPowerChartData(String date) {
        HttpApi.getInstance().getInverterPowerChartData(sn, id, date, new HttpCallBack() {
            @Override
            public void onResponse(CallBackModule module) {
                if (module.isSuccess()) {
                    drawChart(module.toBean(PowerDataResult.class).getData().getChartData());
                } else {
                    showShort(ErrorCode.getInstance().errorMsg(module.getStatus()));
                }
            }

            @Override
            public void onFailure(String message) {
                showShort(Utils.getString(R.string.load_failed));
            }
        });
    }

    // Drawn as IncomeDayFragment draws the station's day: x is the point's index, "HH:mm" its label.
    private void drawChart(List<PowerDataResult.DataBean.ChartDataBean> data) {
        List<Entry> values = new ArrayList<>();
        String[] titles = new String[data.size()];
        for (int i = 0; i < data.size(); i++) {
            // Characters 11 to 15 are the HH:mm part when StrDate has the form yyyy-MM-dd
            // HH:mm:ss; a shorter StrDate would throw here.
            titles[i] = data.get(i).getStrDate().substring(11, 16);
            values.add(new Entry(i, (float) data.get(i).getData()));
        }
        // An empty day clears the chart, so the previous SN's or day's curve does not stay on
        // screen.
        if (values.size() > 0) {
            ChartUtils.setChartData(chart, values, titles);
        } else {
            chart.clear();
        }
    }
}
