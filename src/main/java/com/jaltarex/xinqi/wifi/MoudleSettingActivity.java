/*
 * Connects over TCP to a module at the gateway of the joined Wi-Fi, reads its parameters and run
 * data on connect, and writes a home Wi-Fi and server to it. One WifiHelperImp callback serves
 * both WifiHelper, which scans networks for the SSID popup, and SocketListen, which carries
 * connection state and frames. Replies arrive in onFrame by action: parameters fill the form, run
 * data is printed in tenths, and a write reply shows the result and asks for the parameters again.
 * The socket and helper are closed in onDestroy.
 */
package com.jaltarex.xinqi.wifi;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jaltarex.xinqi.R;
import com.jaltarex.xinqi.adapter.PopWifiListAdapter;
import com.jaltarex.xinqi.base.BaseActivity;
import com.jaltarex.xinqi.base.BaseBean;
import com.jaltarex.xinqi.inter.ListOnClickListener;
import com.jaltarex.xinqi.utils.Utils;
import com.jaltarex.xinqi.wifi.bean.FrameBean;
import com.jaltarex.xinqi.wifi.bean.ParamBean;
import com.jaltarex.xinqi.wifi.bean.RundataBean;
import com.jaltarex.xinqi.wifi.wifitools.SocketListen;
import com.jaltarex.xinqi.wifi.wifitools.WifiAction;
import com.jaltarex.xinqi.wifi.wifitools.WifiHelper;
import com.jaltarex.xinqi.wifi.wifitools.WifiHelperImp;

import java.math.BigDecimal;
import java.util.List;

/**
 * 描述：模块设置界面
 * Talks to the module over TCP at the gateway of the module's hotspot: shows its parameters and run
 * data, writes the home Wi-Fi and the server to it.
 */
public class MoudleSettingActivity extends BaseActivity {

    /**
     * 模块的TCP端口
     */
    public static final int MODULE_PORT = 8899;

    /**
     * One Gson instance turns ParamBean into a write frame's data and parses the JSON in incoming
     * parameter and run-data frames.
     */
    private Gson gson = new Gson();
    private SocketListen mSocketListen;
    private WifiHelper mWifiHelper;
    private PopWifiListAdapter mPopWifiListAdapter;
    private PopupWindow mPopupWindow;

    private ImageView iv_titlebar_left;
    private TextView tv_title;
    private TextView tvLinkState;
    private TextView tvParam;
    private TextView tvRundata;
    private TextView tvResult;
    private Button btnScanWifi;
    private Button btnWrite;
    private EditText etWifiName;
    private EditText etWifiPwd;
    private EditText etServerAddr;
    private EditText etServerPort;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moudle_setting);

        initView();
        initListener();

        // The same instance is handed to WifiHelper and SocketListen, so each callback may come
        // from either.
        WifiHelperImp mWifiHelperImp = new WifiHelperImp() {
            @Override
            public void deviceList(List<String> scanWifiNames) {

            }

            @Override
            public void fromData(FrameBean frameBean, int action) {
                // SocketListen already delivers frames on the main thread, so onFrame can set
                // views directly.
                onFrame(frameBean, action);
            }

            @Override
            public void onScanWifi(final List<String> scanWifiNames) {
                // Moved to the main thread because the popup and its adapter touch views.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showWifiPop(scanWifiNames);
                    }
                });
            }

            @Override
            public void onWificonn(boolean conn) {

            }

            @Override
            public void onSocketConn(boolean conn, String msg) {
                // On connect both reads are queued on the socket's single writer thread, so the
                // parameter request goes out before the run-data request; the replies come back
                // through fromData.
                if (conn) {
                    tvLinkState.setText(Utils.getString(R.string.module_connected));
                    mSocketListen.send(new FrameBean(WifiAction.DEVICE_READ_PARAME_FRAME, ""));
                    mSocketListen.send(new FrameBean(WifiAction.DEVICE_READ_FRAME, ""));
                } else {
                    Log.e("module", msg + "");
                    tvLinkState.setText(Utils.getString(R.string.module_lost));
                }
            }

            @Override
            public void onFailure(int action, String msg) {
                Log.e("module", action + ":" + msg);
                // Failures include a received line that is not a valid frame, whose raw text is
                // shown after the failure label.
                tvResult.setText(Utils.getString(R.string.red_fail) + msg);
            }
        };
        mWifiHelper = new WifiHelper(mContext, mWifiHelperImp);

        // The gateway of the current DHCP lease is taken as the module's address, so the phone
        // must already be joined to the module's own network.
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        mSocketListen = new SocketListen(Formatter.formatIpAddress(wifiManager.getDhcpInfo().gateway), MODULE_PORT, mWifiHelperImp);
        tvLinkState.setText(Utils.getString(R.string.module_connecting));
        // Connecting is asynchronous; the link state text changes when onSocketConn reports.
        mSocketListen.connect();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closing the socket first stops any further callbacks reaching views of this destroyed
        // activity.
        mSocketListen.close();
        mWifiHelper.destroy();
    }

    private void initView() {
        iv_titlebar_left = findViewById(R.id.iv_titlebar_left);
        tv_title = findViewById(R.id.tv_title);
        tvLinkState = findViewById(R.id.tvLinkState);
        tvParam = findViewById(R.id.tvParam);
        tvRundata = findViewById(R.id.tvRundata);
        tvResult = findViewById(R.id.tvResult);
        btnScanWifi = findViewById(R.id.btnScanWifi);
        btnWrite = findViewById(R.id.btnWrite);
        etWifiName = findViewById(R.id.etWifiName);
        etWifiPwd = findViewById(R.id.etWifiPwd);
        etServerAddr = findViewById(R.id.etServerAddr);
        etServerPort = findViewById(R.id.etServerPort);
        tv_title.setText(Utils.getString(R.string.module_setting));
    }

    private void initListener() {
        iv_titlebar_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnScanWifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWifiHelper.startScan();
            }
        });

        btnWrite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                write();
            }
        });
    }

    /**
     * 写入WIFI和服务器
     */
    private void write() {
        int port;
        try {
            // Blank or non-numeric input becomes -1 so it fails the range check below.
            port = Integer.parseInt(etServerPort.getText().toString().trim());
        } catch (NumberFormatException e) {
            port = -1;
        }
        // Accepts 0 to 65535; for example "70000" or "abc" shows the invalid-port message and
        // nothing is sent.
        if (port < 0 || port > 0xFFFF) {
            showShort(Utils.getString(R.string.port_invalid));
            return;
        }
        ParamBean paramBean = new ParamBean();
        paramBean.setWifiSSID(etWifiName.getText().toString().trim());
        // The password is not trimmed, so leading or trailing spaces are kept as part of it.
        paramBean.setWifiPwd(etWifiPwd.getText().toString());
        paramBean.setServerAddr(etServerAddr.getText().toString().trim());
        paramBean.setServerPort(port);
        // Cleared so the result shown afterwards is the reply to this write.
        tvResult.setText("");
        mSocketListen.send(new FrameBean(WifiAction.HANDLER_SETIP, gson.toJson(paramBean)));
    }

    private void onFrame(FrameBean frameBean, int action) {
        switch (action) {
            case WifiAction.DEVICE_READ_PARAME_FRAME:
                // The form fields are filled with the module's current values, so a later write
                // starts from them.
                ParamBean p = gson.fromJson(frameBean.getData(), ParamBean.class);
                tvParam.setText(getString(R.string.module_param_format, p.getDevSN(), p.getWifiSSID(), p.getServerAddr(), p.getServerPort()));
                etWifiName.setText(p.getWifiSSID());
                etServerAddr.setText(p.getServerAddr());
                etServerPort.setText(String.valueOf(p.getServerPort()));
                break;
            case WifiAction.DEVICE_READ_FRAME:
                RundataBean r = gson.fromJson(frameBean.getData(), RundataBean.class);
                // Every value goes through tenths except pDC, which is shown as received; Ia is
                // cast to int first.
                tvRundata.setText(getString(R.string.module_rundata_format, tenths(r.getDayE()), tenths(r.getTotalE()),
                        tenths(r.getTotalTime()), tenths(r.gettAir()), tenths(r.getTransformer()), tenths(r.getRadiator()),
                        tenths(r.getuDC()), tenths(r.getiDC()), r.getpDC(), tenths(r.getUa()), tenths(r.getUb()), tenths(r.getUc()),
                        tenths((int) r.getIa()), tenths(r.getIb()), tenths(r.getIc()), tenths(r.getPa()), tenths(r.getPb())));
                break;
            case WifiAction.DEVICE_RETURN_DATA_FRAME:
                // The reply to a write; the parameters are read again to show what the module holds.
                tvResult.setText(Utils.getString("1".equals(frameBean.getData()) ? R.string.module_took : R.string.module_refused));
                mSocketListen.send(new FrameBean(WifiAction.DEVICE_READ_PARAME_FRAME, ""));
                break;
        }
    }

    /**
     * Reads an integer as tenths: 1234 gives "123.4", -5 gives "-0.5".
     */
    private static String tenths(int value) {
        return BigDecimal.valueOf(value, 1).toPlainString();
    }

    /**
     * 选择WIFI的弹窗
     */
    private void showWifiPop(final List<String> wifiNames) {
        // An empty scan only shows a message and opens no popup.
        if (wifiNames.isEmpty()) {
            showShort(Utils.getString(R.string.no_wifi));
            return;
        }
        // The list view, adapter and popup are built on the first scan and reused afterwards.
        if (mPopupWindow == null) {
            ListView listView = (ListView) LayoutInflater.from(mContext).inflate(R.layout.pop_wifi_list, null);
            mPopWifiListAdapter = new PopWifiListAdapter(mContext);
            listView.setAdapter(mPopWifiListAdapter);
            // Focusable, so a touch outside or the back key closes the popup.
            mPopupWindow = new PopupWindow(listView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }
        mPopWifiListAdapter.setData(wifiNames);
        // Replaced on each scan so the click reads from this scan's list of names.
        mPopWifiListAdapter.setOnClickListener(new ListOnClickListener() {
            @Override
            public void onClick(View view, int position) {
                etWifiName.setText(wifiNames.get(position));
                mPopupWindow.dismiss();
            }

            @Override
            public void onClick(View view, int position, BaseBean bean) {

            }
        });
        mPopWifiListAdapter.notifyDataSetChanged();
        // Drops down under the SSID field, where a chosen name is written.
        mPopupWindow.showAsDropDown(etWifiName);
    }
}
