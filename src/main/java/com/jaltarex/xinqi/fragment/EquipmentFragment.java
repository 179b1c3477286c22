/*
 * Lists the inverters of the station given by the hosting activity's "STATIONID" extra and shows
 * their count. A tap opens inverter detail, and a long press offers to delete that inverter's
 * serial number. Each load replaces the adapter's list and rebuilds `snNumber` in the same order,
 * so a row position indexes both. A successful deletion calls `onLoad`, which fetches the list
 * again.
 */
package com.jaltarex.xinqi.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltarex.xinqi.R;
import com.jaltarex.xinqi.activity.InverterDetailActivity;
import com.jaltarex.xinqi.adapter.InverterListViewAdapter;
import com.jaltarex.xinqi.base.BaseFragment;
import com.jaltarex.xinqi.bean.result.InverterListResult;
import com.jaltarex.xinqi.https.CallBackModule;
import com.jaltarex.xinqi.https.HttpApi;
import com.jaltarex.xinqi.inter.HttpCallBack;
import com.jaltarex.xinqi.utils.ErrorCode;
import com.jaltarex.xinqi.utils.Utils;
import com.jaltarex.xinqi.widgets.ProgressDialogManager;

import java.util.ArrayList;
import java.util.List;

public class EquipmentFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener, AdapterView.OnItemLongClickListener {
    private ImageView imageView;
    private TextView totalInverter, totalGPRS,totalWIFI;
    private ListView listView;
    private int id;
    private InverterListViewAdapter adapter;
    /**
     * List shown by the adapter; each successful load replaces it with the response's device list.
     */
    private List<InverterListResult.DataBean.DevicesBean> data = new ArrayList<>();
    private  InverterListResult.DataBean dataBean;
    /**
     * Serial numbers kept parallel to `data`, so index i is row i; click and long-click handlers
     * read from it by position.
     */
    private ArrayList<String> snNumber = new ArrayList<>();
    private ProgressDialogManager mProgressDialogManager;

    @Override
    protected void initView() {
        imageView = mRootView.findViewById(R.id.image);
        totalInverter = mRootView.findViewById(R.id.total_inverter);
        totalGPRS = mRootView.findViewById(R.id.total_GPRS);
        totalWIFI = mRootView.findViewById(R.id.total_wifi);
        listView = mRootView.findViewById(R.id.my_listView);
    }


    @Override
    public int getContentLayout() {
        return R.layout.fragment_equipment;
    }

    @Override
    protected void initData() {
        // Progress dialog used only while a deletion request runs.
        mProgressDialogManager = new ProgressDialogManager(mContext, "");
        adapter = new InverterListViewAdapter(getActivity(),data);
        listView.setAdapter(adapter);
        // -1 when the activity has no "STATIONID" extra.
        id = getActivity().getIntent().getIntExtra("STATIONID", -1);

        getInvertersByStationID();
    }

    @Override
    protected void initListener() {
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), InverterDetailActivity.class);
        // `this.id` is the station id; the `id` parameter is the row id. The full serial list and
        // the tapped serial go to the detail screen.
        intent.putExtra("STATIONID", this.id);
        intent.putStringArrayListExtra("SN_NUMBER",snNumber);
        intent.putExtra("SN", snNumber.get(position));
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    /**
     * 查询系统下所有逆变器列表
     */
    private void getInvertersByStationID() {
        HttpApi.getInstance().getInvertersByStationID(id, new HttpCallBack() {
            @Override
            public void onResponse(CallBackModule module) {
                if (module.isSuccess()) {
                    InverterListResult result = module.toBean(InverterListResult.class);
                     dataBean = result.getData();
                    // The count comes from the response's inverter count, not from the list size,
                    // followed by the `tai` unit string.
                    totalInverter.setText(String.valueOf(dataBean.getInverterCount())+ Utils.getString(R.string.tai));
                    // Clears the list the adapter was created with, then swaps in the response's
                    // list, which the adapter receives through setData.
                    data.clear();
                    data = dataBean.getDevices();
                    snNumber.clear();
                    // Rebuilt in device order, so `snNumber.get(position)` matches the tapped row.
                    for (int i = 0; i < data.size(); i++) {
                        snNumber.add(data.get(i).getSN());
                    }
                    adapter.setData(data);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String message) {
                showShort(Utils.getString(R.string.load_failed));
            }
        });

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        showHintDialog(Utils.getString(R.string.delete_sn),snNumber.get(position));
        // Returning true consumes the long press, so `onItemClick` does not also fire.
        return true;
    }

    // 用来做外部调用的方法
    public void onLoad()
    {
        getInvertersByStationID();
    }


    /**
     * Builds a dialog: confirm deletes `sn` and closes it, and the cancel icon only closes it.
     */
    private void showHintDialog(String hint,final String sn) {//hint:提示内容 ，sn：逆变器sn号
        final Dialog dialog = new Dialog(mContext, R.style.mydialog);
        View contentView = this.getLayoutInflater().inflate(R.layout.dialog_hint, null);
        dialog.setContentView(contentView);
        TextView tvDialogTitle = contentView.findViewById(R.id.tvDialogTitle);
        Button btnConfirm = contentView.findViewById(R.id.btnConfirm);
        ImageView tvCancel = contentView.findViewById(R.id.tvCancel);
        tvCancel.setVisibility(View.VISIBLE);
        tvDialogTitle.setText(hint);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteSN(sn);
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
    /**
     * 删除SN编号
     */
    private void deleteSN(String sn){
        // Shown before the request and dismissed in both callbacks, whatever the outcome.
        mProgressDialogManager.show();
        HttpApi.getInstance().deleteSN(sn, id, new HttpCallBack() {
            @Override
            public void onResponse(CallBackModule module) {
                if (module.isSuccess()) {
                    showShort(Utils.getString(R.string.delete_success));
                    // Reloading updates the count, the rows and `snNumber` after the deletion.
                    onLoad();
                }else {
                    // The response status is turned into a message through `ErrorCode`.
                    showShort(ErrorCode.getInstance().errorMsg(module.getStatus()));
                }
                mProgressDialogManager.dismiss();
            }

            @Override
            public void onFailure(String message) {
                // A network-level failure shows a general delete-failed message instead.
                showShort(Utils.getString(R.string.delete_fail));
                mProgressDialogManager.dismiss();
            }
        });
    }
}
