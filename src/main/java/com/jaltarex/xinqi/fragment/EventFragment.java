/*
 * Shows a paged list of alarms for the station whose ID the host activity's intent carries under
 * "STATIONID", above the station's image, name and alarm count. initView binds the views and the
 * refresh header and footer. initData builds the WarningBean request and sends the first page only
 * while the list is empty. A load-more gesture reuses that same request object with the next page
 * number. Each successful response appends its alarms to the shared data list shown by the adapter
 * and moves number to the page it answered.
 */
package com.jaltarex.xinqi.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltarex.xinqi.R;
import com.jaltarex.xinqi.adapter.WarningListViewAdapter;
import com.jaltarex.xinqi.base.BaseFragment;
import com.jaltarex.xinqi.bean.request.WarningBean;
import com.jaltarex.xinqi.bean.result.WarningResult;
import com.jaltarex.xinqi.https.CallBackModule;
import com.jaltarex.xinqi.https.HttpApi;
import com.jaltarex.xinqi.inter.HttpCallBack;
import com.jaltarex.xinqi.utils.Utils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class EventFragment extends BaseFragment {

    private ListView warnListView;
    private WarningListViewAdapter adapter;
    /**
     * Backing list shared with the adapter. It is kept across initData calls, which is why
     * initData skips the first request once it already holds items.
     */
    private List<WarningResult.DataBean.AlarmsBean> data = new ArrayList<>();

    private WarningResult.DataBean dataBean;
    private int id;
    private WarningBean warningBean;
    private SmartRefreshLayout mSmartRefreshLayout;
    private ImageView imageView;
    private TextView stationName, stationNumber, noMessage;

    /**
     * Starts at 0 until initData sets it to 1 for an empty list.
     */
    private int number;

    @Override
    protected void initView() {
        warnListView = mRootView.findViewById(R.id.my_listView);
        mSmartRefreshLayout = mRootView.findViewById(R.id.refresh_layout);
        imageView = mRootView.findViewById(R.id.image1);
        stationName = mRootView.findViewById(R.id.station_name);
        stationNumber = mRootView.findViewById(R.id.station_number);
        noMessage = mRootView.findViewById(R.id.no_message);

        mSmartRefreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        mSmartRefreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
    }

    @Override
    protected void initData() {
        // Held pages keep their count, so the next load asks for the page after them.
        if (data.size() == 0) number = 1;
        // Falls back to -1 when the intent has no "STATIONID" extra, and is then sent as the
        // string "-1".
        id = getActivity().getIntent().getIntExtra("STATIONID", -1);
        warningBean = new WarningBean();
        warningBean.setStationID(String.valueOf(id));
        warningBean.setQueryText("");
        // Pages start at 1. number holds the last page loaded.
        warningBean.setPage(number);
        warningBean.setPerPage(10);

        // Each initData makes a new adapter over the same list, so alarms already loaded show
        // again without a new request.
        adapter = new WarningListViewAdapter(getActivity(), data);
        warnListView.setAdapter(adapter);
        if (data.size() == 0) {
            getQueryAlarms();
        }
    }

    @Override
    protected void initListener() {
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh only closes its header: it neither clears the list nor asks for
                // page 1 again.
                mSmartRefreshLayout.finishRefresh();
            }
        });
        mSmartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // load the next page after a short delay
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Asks for the page after the last one loaded; number moves on only when
                        // it arrives, so a failed page is asked for again.
                        warningBean.setPage(number + 1);
                        getQueryAlarms();
                        // The footer is closed as soon as the request is sent, not when its
                        // response arrives.
                        mSmartRefreshLayout.finishLoadmore();
                        timer.cancel();
                    }
                }, 2000);
            }
        });

    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_event;
    }

    private void getQueryAlarms() {
        // Captured when the request is sent, so the callback records the page this response
        // answers even if warningBean changes before it returns. For example, with number at 2,
        // load-more sends page 3, and success sets number to 3.
        final int page = warningBean.getPage();
        HttpApi.getInstance().getQueryAlarms(warningBean, new HttpCallBack() {
            @Override
            public void onResponse(CallBackModule callBackModule) {
                if (callBackModule.isSuccess()) {
                    WarningResult result = callBackModule.toBean(WarningResult.class);
                    dataBean = result.getData();
                    number = page;

                    Picasso.get().load(dataBean.getStationImg()).error(Utils.getDrawable(R.drawable.photo)).into(imageView);
                    stationName.setText(dataBean.getStationName());
                    stationNumber.setText(String.valueOf(dataBean.getAlarmCount()));

                    // Alarms are appended, so the no-message text shows only while no page so far
                    // has returned any alarm.
                    data.addAll(dataBean.getAlarms());
                    if (data.size() == 0) {
                        noMessage.setVisibility(View.VISIBLE);
                    } else {
                        noMessage.setVisibility(View.GONE);
                        adapter.setData(data);
                        adapter.notifyDataSetChanged();
                    }

                }
            }

            @Override
            public void onFailure(String error) {
            }
        });
    }
}
