/*
 * Shows one station's overview: image, name, creation time, capacity, current power, energy for
 * day, month, year and total, income, and two figures derived from total energy. The station ID
 * comes from the host activity's intent. initData fetches the overview once per fragment instance,
 * while onLoad lets a caller fetch it again. Two tab texts switch which pair of the four
 * RelativeLayouts is visible, and a progress dialog covers each request.
 */
package com.jaltarex.xinqi.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltarex.xinqi.R;
import com.jaltarex.xinqi.base.BaseFragment;
import com.jaltarex.xinqi.bean.result.StationOverViewResult;
import com.jaltarex.xinqi.https.CallBackModule;
import com.jaltarex.xinqi.https.HttpApi;
import com.jaltarex.xinqi.inter.HttpCallBack;
import com.jaltarex.xinqi.utils.ElectricPowerFormat;
import com.jaltarex.xinqi.utils.NumberUtils;
import com.jaltarex.xinqi.utils.Utils;
import com.jaltarex.xinqi.widgets.ProgressDialogManager;
import com.squareup.picasso.Picasso;

public class HomePageFragment extends BaseFragment implements View.OnClickListener {

    private TextView income, environmentalProtection,stationName,createTime,capacity,currentPower,
            dayGeneratedEnergy,monthGeneratedEnergy,yearGeneratedEnergy,totalGeneratedEnergy,dayIncome,
            totalIncome,saveTree,saveCo2;
    private RelativeLayout r1,r2,r3,r4;
    private ProgressDialogManager manager;
    private StationOverViewResult.DataBean dataBean;
    private ImageView imageView1;
    private int id;
    /**
     * Guards the first fetch, so initData run again on the same instance does not request the
     * overview a second time.
     */
    private boolean isFirst = true;
    @Override
    protected void initView() {
        income = mRootView.findViewById(R.id.income);
        environmentalProtection = mRootView.findViewById(R.id.environmental_protection);

        r1 = mRootView.findViewById(R.id.relative1);
        r2 = mRootView.findViewById(R.id.relative2);
        r3 = mRootView.findViewById(R.id.relative3);
        r4 = mRootView.findViewById(R.id.relative4);

        imageView1 = mRootView.findViewById(R.id.image1);
        stationName = mRootView.findViewById(R.id.station_name);
        createTime = mRootView.findViewById(R.id.create_time);

        capacity = mRootView.findViewById(R.id.capacity);
        currentPower = mRootView.findViewById(R.id.current_power);

        dayGeneratedEnergy = mRootView.findViewById(R.id.day_generated_energy);
        monthGeneratedEnergy = mRootView.findViewById(R.id.month_generated_energy);
        yearGeneratedEnergy = mRootView.findViewById(R.id.year_generated_energy);
        totalGeneratedEnergy = mRootView.findViewById(R.id.total_generated_energy);

        dayIncome = mRootView.findViewById(R.id.day_income);
        totalIncome = mRootView.findViewById(R.id.total_income);

        saveTree = mRootView.findViewById(R.id.save_tree);
        saveCo2 = mRootView.findViewById(R.id.save_co2);

        manager = new ProgressDialogManager(getActivity());
    }

    @Override
    protected void initData() {
        // Read on every initData, so a later onLoad uses whatever ID the activity's intent then
        // holds; it is -1 if the extra is absent.
        id = getActivity().getIntent().getIntExtra("STATIONID", -1);
        if (isFirst){
            getStationOverView();
            isFirst = false;
        }
    }

    @Override
    protected void initListener() {
        income.setOnClickListener(this);
        environmentalProtection.setOnClickListener(this);
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_homepage;
    }

    @Override
    public void onClick(View view) {
        // The income tab shows r3 and r4 and hides r1 and r2, and the environmental tab does the
        // reverse. The chosen tab turns white on bottombar_green and the other black on grey.
        // Clicks on other view IDs change nothing.
        switch (view.getId()) {
            case R.id.income:
                r1.setVisibility(View.GONE);
                r2.setVisibility(View.GONE);
                r3.setVisibility(View.VISIBLE);
                r4.setVisibility(View.VISIBLE);

                income.setTextColor(Utils.getColor(R.color.white));
                income.setBackgroundColor(Utils.getColor(R.color.bottombar_green));
                environmentalProtection.setTextColor(Utils.getColor(R.color.black));
                environmentalProtection.setBackgroundColor(Utils.getColor(R.color.grey));
                break;
            case R.id.environmental_protection:
                r1.setVisibility(View.VISIBLE);
                r2.setVisibility(View.VISIBLE);
                r3.setVisibility(View.GONE);
                r4.setVisibility(View.GONE);

                environmentalProtection.setTextColor(Utils.getColor(R.color.white));
                environmentalProtection.setBackgroundColor(Utils.getColor(R.color.bottombar_green));
                income.setTextColor(Utils.getColor(R.color.black));
                income.setBackgroundColor(Utils.getColor(R.color.grey));
                break;
        }
    }

    /**
     * Re-fetches the overview for a caller such as the host and bypasses the isFirst guard.
     */
    public void onLoad(){
        getStationOverView();
    }

    private void getStationOverView() {
        // Shown before each request and dismissed in both callbacks.
        manager.show();
        HttpApi.getInstance().getStationOverView(id, new HttpCallBack() {
            @Override
            public void onResponse(CallBackModule callBackModule) {
                if (callBackModule.isSuccess()) {
                    StationOverViewResult result = callBackModule.toBean(StationOverViewResult.class);
                    dataBean = result.getData();

                    Picasso.get().load(dataBean.getStationImg()).error(Utils.getDrawable(R.drawable.photo)).into(imageView1);
                    stationName.setText(dataBean.getStationName());
                    createTime.setText(dataBean.getStrCreateTime());

                    // Power and energy values go through ElectricPowerFormat, while the income
                    // strings further down are set exactly as the response gives them.
                    capacity.setText(ElectricPowerFormat.toFormatKW(dataBean.getCapacity() ));
                    currentPower.setText(ElectricPowerFormat.toFormatPower(dataBean.getPower()));

                    dayGeneratedEnergy.setText(ElectricPowerFormat.toFormatKWH(dataBean.getEToday()));
                    monthGeneratedEnergy.setText(ElectricPowerFormat.toFormatKWH(dataBean.getEMonth()));
                    yearGeneratedEnergy.setText(ElectricPowerFormat.toFormatKWH(dataBean.getEYear()));
                    totalGeneratedEnergy.setText(ElectricPowerFormat.toFormatKWH(dataBean.getETotal()));

                    dayIncome.setText(dataBean.getIncomeDay());
                    totalIncome.setText(dataBean.getIncomeTotal());

                    // Total energy times 0.99, divided by 365, formatted, then followed by the
                    // R.string.ke text. A total of 3650 gives 3650 × 0.99 / 365 = 9.9 before
                    // formatting.
                    saveTree.setText(NumberUtils.formatDouble((dataBean.getETotal()*0.99)/365)+ Utils.getString(R.string.ke));
                    // Total energy times 0.997, divided by 1000, then the R.string.dun text. A
                    // total of 2000 gives 1.994 before NumberUtils.formatDouble.
                    saveCo2.setText(NumberUtils.formatDouble((dataBean.getETotal()*0.997)/1000)+Utils.getString(R.string.dun));
                }
                // Placed outside the success check, so a response that is not a success still
                // closes the dialog.
                manager.dismiss();
            }

            @Override
            public void onFailure(String error) {
                manager.dismiss();
            }
        });
    }
}
