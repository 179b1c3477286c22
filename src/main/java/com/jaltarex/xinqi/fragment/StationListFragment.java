/*
 * Shows the user's stations in a paged, pull-to-refresh RecyclerView, with sort tabs, a search
 * dialog and per-row open, edit and delete actions. initView finds the views, initData builds the
 * single SearchStation request and an adapter over the shared data list, and initListener wires
 * refresh, load-more and the tabs. Every load goes through getStationList, which writes the page
 * into the shared request, so sort order and search filters set earlier carry over to later loads.
 * onResume, a tab tap, the search dialog's OK and a successful delete each reload page 1;
 * load-more asks for the page after the rows already shown.
 */
package com.jaltarex.xinqi.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jaltarex.xinqi.R;
import com.jaltarex.xinqi.activity.CreateStationActivity;
import com.jaltarex.xinqi.activity.StationDetailActivity;
import com.jaltarex.xinqi.adapter.StationListAdapter;
import com.jaltarex.xinqi.anim.SearchCursorControl;
import com.jaltarex.xinqi.base.BaseBean;
import com.jaltarex.xinqi.base.BaseFragment;
import com.jaltarex.xinqi.bean.request.SearchStation;
import com.jaltarex.xinqi.bean.result.StationListResult;
import com.jaltarex.xinqi.constant.OrderByField;
import com.jaltarex.xinqi.https.CallBackModule;
import com.jaltarex.xinqi.https.HttpApi;
import com.jaltarex.xinqi.inter.HttpCallBack;
import com.jaltarex.xinqi.inter.StationListOnClick;
import com.jaltarex.xinqi.utils.ErrorCode;
import com.jaltarex.xinqi.utils.Utils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's stations (or the public ones for a guest), 10 a page, with sort tabs and a search
 * dialog. The list is reloaded from page 1 whenever the screen comes back.
 */
public class StationListFragment extends BaseFragment implements StationListOnClick {

    /**
     * Sent as the page size and also used to work out the next page from the row count: with 20
     * rows shown, load-more asks for page 3.
     */
    private static final int PER_PAGE = 10;
    /**
     * One pair a sort tab, in tab order: ascending, then DESC.
     */
    private static final String[][] ORDERS = {
            {OrderByField.CREATETIME, OrderByField.CREATETIME_DESC},
            {OrderByField.ETODAY, OrderByField.ETODAY_DESC},
            {OrderByField.ETOTAL, OrderByField.ETOTAL_DESC},
            {OrderByField.KWENERGY, OrderByField.KWENERGY_DESC}};

    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRecyclerView;
    private TextView[] sortTabs;
    private SearchCursorControl mCursorControl;
    private StationListAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so it is only cleared and appended in
     * place, each time followed by notifyDataSetChanged, and never reassigned.
     */
    private List<StationListResult.DataBean> data = new ArrayList<>();
    /**
     * The one request object reused for every load; page, order field, name, SN and status set on
     * it persist between requests.
     */
    private SearchStation searchStation;
    private boolean isGuest;
    /**
     * Tab 0 ascending is the starting selection, though the request itself carries
     * OrderByField.DEFAULT until a tab is first tapped.
     */
    private int sortIndex = 0;
    private boolean sortDesc = false;

    @Override
    protected void initView() {
        // False when the fragment has no arguments or no "guest" flag.
        isGuest = getArguments() != null && getArguments().getBoolean("guest");
        mSmartRefreshLayout = mRootView.findViewById(R.id.refresh_layout);
        mRecyclerView = mRootView.findViewById(R.id.rv_station);
        sortTabs = new TextView[]{
                mRootView.findViewById(R.id.tv_sort_time),
                mRootView.findViewById(R.id.tv_sort_today),
                mRootView.findViewById(R.id.tv_sort_total),
                mRootView.findViewById(R.id.tv_sort_kwh)};
        ImageView ivCursor = mRootView.findViewById(R.id.iv_cursor);
        // The cursor starts under the first tab to match sortIndex 0.
        mCursorControl = new SearchCursorControl(ivCursor, sortTabs[0]);

        mSmartRefreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        mSmartRefreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
    }

    @Override
    protected void initData() {
        searchStation = new SearchStation();
        // IsPub also picks the token HttpApi sends: the login token for "0"
        searchStation.setIsPub(isGuest ? "1" : "0");
        searchStation.setPerPage(PER_PAGE);
        searchStation.setOrderByField(OrderByField.DEFAULT);
        // The guest flag goes to the adapter as well, so rows can be drawn differently for a
        // guest.
        adapter = new StationListAdapter(mContext, data, isGuest);
        adapter.setListOnClickListener(this);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getStationList(1);
            }
        });
        mSmartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // The page number relies on every earlier page having returned PER_PAGE rows;
                // load-more is turned off once the total is reached, in getStationList.
                getStationList(data.size() / PER_PAGE + 1);
            }
        });
        for (int i = 0; i < sortTabs.length; i++) {
            // Copied into a final local so each listener keeps its own tab number.
            final int index = i;
            sortTabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sort(index);
                }
            });
        }
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_station_list;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume lets changes made in the detail, edit or create screens show;
        // the current sort and filters are kept and only the page resets.
        getStationList(1);
    }

    /**
     * A tap on another tab sorts by its ascending value; a tap on the chosen one switches between
     * DESC and ascending.
     */
    private void sort(int index) {
        // Example: with tab 2 ascending, tapping tab 2 gives DESC, tapping it again gives
        // ascending, and tapping tab 0 gives tab 0 ascending whatever the old direction was.
        sortDesc = index == sortIndex && !sortDesc;
        sortIndex = index;
        searchStation.setOrderByField(ORDERS[index][sortDesc ? 1 : 0]);
        // Slides the cursor image under the tapped tab.
        mCursorControl.moveCursor(sortTabs[index], index);
        getStationList(1);
    }

    /**
     * Page 1 replaces the rows, a later page is appended; loading more stops once every station
     * counted by the portal is shown.
     */
    private void getStationList(final int page) {
        // The page is set on the shared request just before sending; the callback uses its own
        // captured page, so a later call changing the request does not change how this response is
        // merged.
        searchStation.setPage(page);
        HttpApi.getInstance().getStationList(searchStation, new HttpCallBack() {
            @Override
            public void onResponse(CallBackModule module) {
                if (module.isSuccess()) {
                    StationListResult result = module.toBean(StationListResult.class);
                    // Rows are cleared only once a page-1 response succeeds, so a failed refresh
                    // keeps the old list on screen.
                    if (page == 1) {
                        data.clear();
                    }
                    data.addAll(result.getData());
                    adapter.notifyDataSetChanged();
                    // Example: 20 rows shown of a total of 25 keeps load-more on; after the next
                    // page brings the count to 25 it is switched off.
                    mSmartRefreshLayout.setEnableLoadmore(data.size() < module.getTotalCount());
                } else {
                    showShort(ErrorCode.getInstance().errorMsg(module.getStatus()));
                }
                // Both finish calls run whichever gesture started the request, so neither the
                // header nor the footer is left spinning.
                mSmartRefreshLayout.finishRefresh(module.isSuccess());
                mSmartRefreshLayout.finishLoadmore(module.isSuccess());
            }

            @Override
            public void onFailure(String error) {
                // A network failure only stops the animations; no message is shown and the rows
                // stay as they were.
                mSmartRefreshLayout.finishRefresh(false);
                mSmartRefreshLayout.finishLoadmore(false);
            }
        });
    }

    /**
     * Search by station name, SN and status; OK reloads page 1 with them. Empty fields and "all"
     * leave that filter out.
     */
    public void showDialog() {
        final Dialog dialog = new Dialog(mContext, R.style.mydialog);
        View contentView = this.getLayoutInflater().inflate(R.layout.dialog_search_station, null);
        dialog.setContentView(contentView);
        final EditText etName = contentView.findViewById(R.id.et_station_name);
        final EditText etSn = contentView.findViewById(R.id.et_sn);
        final RadioGroup rgStatus = contentView.findViewById(R.id.rg_status);
        etName.setText(searchStation.getStationName());
        etSn.setText(searchStation.getSN());
        // The stored status is matched to a RadioButton by its tag, so the buttons' tags must be
        // the same strings that go into the request; with no stored status the layout's own
        // checked state stays.
        if (searchStation.getStatus() != null) {
            ((RadioButton) rgStatus.findViewWithTag(searchStation.getStatus())).setChecked(true);
        }
        contentView.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchStation.setStationName(textOf(etName));
                searchStation.setSN(textOf(etSn));
                // The checked button's tag string becomes the status filter sent to the server.
                searchStation.setStatus((String) rgStatus.findViewById(rgStatus.getCheckedRadioButtonId()).getTag());
                // The new filters apply from page 1, and the dialog closes without waiting for the
                // response.
                getStationList(1);
                dialog.dismiss();
            }
        });
        contentView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Trims the text and returns null for an empty result, so a field holding only spaces drops
     * that filter.
     */
    private String textOf(EditText editText) {
        String text = editText.getText().toString().trim();
        return TextUtils.isEmpty(text) ? null : text;
    }

    @Override
    public void onClick(View view, int position) {
        Intent intent = new Intent(mContext, StationDetailActivity.class);
        // The position indexes data directly, which matches the adapter because both share the
        // same list.
        intent.putExtra("STATIONID", data.get(position).getID());
        startActivity(intent);
    }

    /**
     * Left empty: only the two-argument click is used for opening a row.
     */
    @Override
    public void onClick(View view, int position, BaseBean bean) {
    }

    @Override
    public void editor(View view, int position) {
        Intent intent = new Intent(mContext, CreateStationActivity.class);
        intent.putExtra("STATIONID", data.get(position).getID());
        // The "edit" flag tells CreateStationActivity to open the given station for editing.
        intent.putExtra("edit", true);
        startActivity(intent);
    }

    @Override
    public void delete(View view, int position) {
        // The ID is read before the dialog opens, so confirming deletes the station that was
        // tapped even if the list reloads while the dialog is up.
        final int id = data.get(position).getID();
        final Dialog dialog = new Dialog(mContext, R.style.mydialog);
        View contentView = this.getLayoutInflater().inflate(R.layout.dialog_hint, null);
        dialog.setContentView(contentView);
        TextView tvDialogTitle = contentView.findViewById(R.id.tvDialogTitle);
        ImageView tvCancel = contentView.findViewById(R.id.tvCancel);
        tvCancel.setVisibility(View.VISIBLE);
        tvDialogTitle.setText(R.string.delete_station);
        contentView.findViewById(R.id.btnConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteStation(id);
                dialog.dismiss();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void deleteStation(int id) {
        HttpApi.getInstance().deleteStation(String.valueOf(id), new HttpCallBack() {
            @Override
            public void onResponse(CallBackModule module) {
                if (module.isSuccess()) {
                    showShort(Utils.getString(R.string.delete_success));
                    // A successful delete reloads from page 1 so the removed row disappears and
                    // the total is recounted.
                    getStationList(1);
                } else {
                    showShort(ErrorCode.getInstance().errorMsg(module.getStatus()));
                }
            }

            @Override
            public void onFailure(String error) {
                // A network failure gives a generic message, while a server refusal above shows
                // the text for its status code.
                showShort(Utils.getString(R.string.delete_fail));
            }
        });
    }
}
