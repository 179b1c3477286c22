/*
 * Lists the device hotspots found by a Wi-Fi scan and connects to the one the user taps. onCreate
 * builds the views, the adapter and the listeners, then creates a WifiHelper with a callback
 * object and runs the first scan. scan() starts only when permissions are held and a location
 * provider is on; otherwise it requests permissions or shows the "no device" message. Scan results
 * arrive in deviceList, which stores them in wifiNameList; the refresh button and row clicks read
 * that same list. A successful Wi-Fi connection opens MoudleSettingActivity, and onDestroy
 * releases the helper.
 */
package com.jaltarex.xinqi.wifi;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaltarex.xinqi.R;
import com.jaltarex.xinqi.base.BaseActivity;
import com.jaltarex.xinqi.base.BaseBean;
import com.jaltarex.xinqi.inter.ListOnClickListener;
import com.jaltarex.xinqi.utils.Utils;
import com.jaltarex.xinqi.widgets.ProgressDialogManager;
import com.jaltarex.xinqi.wifi.bean.FrameBean;
import com.jaltarex.xinqi.wifi.wifitools.SocketListen;
import com.jaltarex.xinqi.wifi.wifitools.WifiAction;
import com.jaltarex.xinqi.wifi.wifitools.WifiHelper;
import com.jaltarex.xinqi.wifi.wifitools.WifiHelperImp;

import java.util.List;

/**
 * 描述：查找设备列表的界面
 */
public class WifiListActivity extends BaseActivity {

    /**
     * Request code sent with the location permission request in scan().
     */
    private final static int WIFI_LOCATION = 50005;
    private SocketListen socketListen = null;
    /**
     * 进度框
     */
    private ProgressDialogManager mProgressDialogManager;
    /**
     * TOP 标题
     */
    private TextView tv_title;
    /**
     * TOP 标题底下的提示语句
     */
    private TextView tvMsg;
    /**
     * 界面左边的返回图片
     */
    private ImageView iv_titlebar_left;
    /**
     * 刷新按钮
     */
    private ImageView ivRefresh;
    /**
     * 设备列表的RecyclerView
     */
    private RecyclerView recWifiList;
    /**
     * 加载图片
     */
    private ProgressBar pbWait;
    /**
     * WIFI 助手类
     */
    private WifiHelper mWifiHelper;
    /**
     * 搜索出来的WIFI 热点集合
     */
    private List<String> wifiNameList;
    /**
     * 搜索出来的WIFI 热点适配器
     */
    private WifiListAdapter mWifiListAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_list);

        // The order matters. initData creates the adapter that initListener attaches its row
        // listener to. wifiHelper() comes last because scan() uses pbWait and tvMsg, which
        // initView looks up.
        initView();
        initData();
        initListener();
        wifiHelper();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mWifiHelper is assigned in wifiHelper(), which onCreate calls before any scan can start.
        mWifiHelper.destroy();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mProgressDialogManager = new ProgressDialogManager(mContext);
        tv_title = findViewById(R.id.tv_title);
        tvMsg = findViewById(R.id.tvMsg);
        iv_titlebar_left = findViewById(R.id.iv_titlebar_left);
        ivRefresh = findViewById(R.id.ivRefresh);
        recWifiList = findViewById(R.id.recWifiList);
        pbWait = findViewById(R.id.pbWait);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        tv_title.setText(Utils.getString(R.string.device_list));
        mWifiListAdapter = new WifiListAdapter(mContext);
        // Vertical list, not reversed, so rows appear in the order of the scan result.
        recWifiList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        recWifiList.setAdapter(mWifiListAdapter);
    }

    /**
     * 初始化监听器
     */
    private void initListener() {
        iv_titlebar_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ivRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // wifiNameList stays null until the first non-empty scan result arrives. Clearing
                // it here leaves the list empty while the new scan runs.
                if(wifiNameList != null){
                    wifiNameList.clear();
                }

                mWifiListAdapter.setData(wifiNameList);
                mWifiListAdapter.notifyDataSetChanged();

                scan();
            }
        });

        // position indexes wifiNameList, which is the list deviceList last handed to the adapter.
        mWifiListAdapter.setListOnClickListener(new ListOnClickListener() {
            @Override
            public void onClick(View view, int position) {
                //展示进度条
                mProgressDialogManager.show();

                //连接指定热点
                mWifiHelper.connect(wifiNameList.get(position));

            }

            // WifiListAdapter only calls the two-argument onClick, so this variant is left empty.
            @Override
            public void onClick(View view, int position, BaseBean bean) {

            }
        });
    }

    /**
     * 搜索设备列表
     */
    private void wifiHelper() {

        // Of the callbacks, this screen reacts only to the device list, failures and the Wi-Fi
        // connect result; the others are left empty.
        WifiHelperImp mWifiHelperimpl = new WifiHelperImp() {
            @Override
            public void onScanWifi(List<String> list) {

            }

            @Override
            public void deviceList(final List<String> list) {
                // Stored on the main thread with the adapter update, so item clicks index the list
                // that is shown. The callback may arrive off the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On a null or empty result, wifiNameList keeps its previous value and
                        // only the "no device" message is shown.
                        if (list != null && !list.isEmpty()) {
                            wifiNameList = list;
                            mWifiListAdapter.setData(wifiNameList);
                            mWifiListAdapter.notifyDataSetChanged();
                            pbWait.setVisibility(View.GONE);
                            tvMsg.setVisibility(View.INVISIBLE);
                        } else {
                            pbWait.setVisibility(View.GONE);
                            tvMsg.setVisibility(View.VISIBLE);
                            tvMsg.setText(Utils.getString(R.string.noh_device));
                        }
                    }
                });

            }

            @Override
            public void fromData(FrameBean frameBean, int action) {

            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // msg is used as the log tag and the error code as the log text.
                Log.e(msg, errorCode + "");

                pbWait.setVisibility(View.GONE);
                tvMsg.setVisibility(View.VISIBLE);
                // The helper's message is appended to the failure text, for example the failure
                // string followed by msg.
                tvMsg.setText(Utils.getString(R.string.red_fail)+msg);

                // This also closes the progress dialog shown by a row click, when the failure
                // happens during a connect.
                mProgressDialogManager.dismiss();
            }

            @Override
            public void onSocketConn(boolean isConn, String msg) {

            }

            @Override
            public void onWificonn(final boolean isConn) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mProgressDialogManager.dismiss();
                        // On a failed connection the dialog is only dismissed, and the user stays
                        // on the list.
                        if(isConn){
                            startActivity(new Intent(mContext,MoudleSettingActivity.class));
                        }
                    }
                });
            }
        };
        // The helper has to exist before scan() calls startScan on it.
        mWifiHelper = new WifiHelper(mContext, mWifiHelperimpl);
        scan();
    }

    /**
     * 搜索WIFI 热点
     */
    private void scan() {
        // Permissions are checked first, then the location service. Both must pass before a scan
        // starts.
        if (isOpenPermission()) {
            if (isEnableLocation()) {
                // GET_DEVICENAME selects the scan whose results come back through deviceList.
                mWifiHelper.startScan(WifiAction.GET_DEVICENAME);
                pbWait.setVisibility(View.VISIBLE);
                tvMsg.setVisibility(View.INVISIBLE);
            } else {
                showLong(getString(R.string.no_location));
                pbWait.setVisibility(View.GONE);
                tvMsg.setVisibility(View.VISIBLE);
                tvMsg.setText(Utils.getString(R.string.noh_device));
            }

        } else {
            // Asks for coarse and fine location. The answer arrives in onRequestPermissionsResult,
            // which calls scan() again when both are granted.
            ActivityCompat.requestPermissions(WifiListActivity.this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, WIFI_LOCATION);
        }
    }

    /**
     * 权限请求结果
     * @param requestCode  请求码
     * @param permissions  请求的权限
     * @param grantResults 获取结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results follow the request order, coarse then fine, and both must be granted. A shorter
        // array, as when the request is interrupted, counts as denied. scan() checks permissions
        // again before scanning.
        if (grantResults.length >= 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            scan();
        } else {
            showLong(Utils.getString(R.string.loc_wifi));
            pbWait.setVisibility(View.GONE);
            tvMsg.setVisibility(View.VISIBLE);
            tvMsg.setText(Utils.getString(R.string.noh_device));
        }
    }

    /**
     * 是否拥有权限
     */
    private boolean isOpenPermission() {
        // True only when both coarse location and CHANGE_WIFI_STATE are granted. Fine location is
        // not checked here.
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.CHANGE_WIFI_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 是否开启定位服务
     */
    private boolean isEnableLocation() {
        // On KitKat and older the providers are not queried, and location counts as on.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            return true;
        }
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean netWork = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // Non-short-circuit OR of two booleans that are already evaluated. The result is true if
        // either GPS or network location is enabled.
        return gps | netWork;
    }
}
