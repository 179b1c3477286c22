/*
 * Callback set for the wifi tools; WifiHelper calls deviceList, onScanWifi and onWificonn from its
 * worker thread.
 */
package com.jaltarex.xinqi.wifi.wifitools;

import com.jaltarex.xinqi.wifi.bean.FrameBean;

import java.util.List;

public interface WifiHelperImp {
    void deviceList(List<String> scanWifiNames);

    void fromData(FrameBean frameBean, int action);

    void onScanWifi(List<String> scanWifiNames);

    void onWificonn(boolean conn);

    void onSocketConn(boolean conn, String msg);

    void onFailure(int action, String msg);
}
