/*
 * Wraps Android's WifiManager to turn wifi on, scan for networks and join a device hotspot,
 * running each scan or connect as a task on one worker thread. A scan stores its results in
 * scanList and passes deduplicated SSIDs to the WifiHelperImp callback. A later connect reads
 * scanList to choose the cipher type for its SSID. Connecting removes saved configs of that SSID,
 * adds a fresh config with the fixed password and starts the connection, then checks again every 3
 * s and reports through onWificonn. destroy stops the worker and clears the shared instance.
 */
package com.jaltarex.xinqi.wifi.wifitools;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.jaltarex.xinqi.utils.L;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class WifiHelper {
    /**
     * Shared instance handed out by getInstance; destroy sets it back to null.
     */
    private volatile static WifiHelper wifiHelper;

    private WifiManager mWifiManager;
    /**
     * Last SSID read from the connection info, without quotes. It only changes while wifi is
     * enabled, so otherwise it keeps the previous value or the one given to setCurrentWifiSSID.
     */
    private String currentWifiSSID;
    private int currentNetWorkID;
    private Context context;
    // 是否正在执行连接
    private boolean isExeConnecting = false;

    /**
     * Latest scan results, written on the worker thread. It stays null until a scan or connect
     * task fills it, and is then read by getScan and ConnectRunnable.
     */
    private List<ScanResult> scanList;

    private WifiHelperImp mWifiHelperImp;

    private ThreadPoolExecutor poolExecutor;

    /**
     * In device-name mode getScan keeps SSIDs that contain either of these two markers.
     */
    private static final String deviceSign = "TESTAP";
    private static final String deviceSign1 = "KDS";
    /**
     * Password used for every connect; createWifiConfig ignores it for open networks.
     */
    private static final String devicePwd = "TESTAP_1818";

    public WifiHelper(Context context, WifiHelperImp wifiHelperImp) {
        this.context = context;
        this.mWifiHelperImp = wifiHelperImp;
        mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        getCurrentWifiSSID();
        // One worker thread and a queue of 10, so tasks run strictly one after another. Under the
        // default abort policy, an eleventh waiting task makes execute throw
        // RejectedExecutionException.
        poolExecutor = new ThreadPoolExecutor(1, 1, 1000, TimeUnit.MILLISECONDS
                , new LinkedBlockingQueue<Runnable>(10), new ThreadFactory() {
            @Override
            public Thread newThread(@NonNull Runnable r) {
                return new Thread(r);
            }
        });
    }

    /**
     * Builds the instance on the first call only. Later calls ignore their arguments and return
     * the same object until destroy clears it.
     */
    public static WifiHelper getInstance(Context context, WifiHelperImp wifiHelperImp) {
        if (wifiHelper == null)
            wifiHelper = new WifiHelper(context, wifiHelperImp);
        return wifiHelper;
    }

    public void setCurrentWifiSSID(String currentWifiSSID) {
        this.currentWifiSSID = currentWifiSSID;
    }

    public String getCurrentWifiSSID() {
        WifiInfo info = getInfo();
        if (info != null && mWifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
            // Connection info wraps the SSID in quotes, e.g. "MyAP" becomes MyAP, matching the
            // bare names that connect compares against.
            this.currentWifiSSID = info.getSSID().replaceAll("\"", "");
            this.currentNetWorkID = info.getNetworkId();
            Log.i("device", "currentWifiSSID:" + this.currentWifiSSID);
        }
        return this.currentWifiSSID;
    }

    public boolean isExeConnecting() {
        return isExeConnecting;
    }

    /***
     * 打开WIFI
     */
    public boolean openWifi() {
        // Returns true when wifi was already on. Otherwise it polls every 100 ms while ENABLING,
        // with no timeout. An interrupt ends the wait and stays set for the caller.
        boolean enabled = true;
        if (!mWifiManager.isWifiEnabled()) {
            // The method returns this answer, not the final wifi state.
            enabled = mWifiManager.setWifiEnabled(true);
            while (mWifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLING) {
                // 等待WIFI开启
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }
        return enabled;
    }

    /**
     * 关闭mWifiManager
     */
    public void closeWifi() {
        mWifiManager.setWifiEnabled(false);
    }

    public void startScan(int action) {
        scan(action);
    }

    public void startScan() {
        // -1 matches no action code, so the full deduplicated list goes to onScanWifi.
        scan(-1);
    }

    /***
     * wifi扫描
     */
    private void scan(int action) {
        Log.i("device", "开始扫描");
        // The task waits behind any running or queued task, so a scan requested during a connect
        // starts only after that connect ends.
        poolExecutor.execute(new Runnable() {
            // Set when the task is created, not when it starts, so time spent queued counts toward
            // the 10 s limit.
            Date beginTime = new Date();

            @Override
            public void run() {
                openWifi();
                // The scan is requested once the worker has turned wifi on.
                mWifiManager.startScan();
                // Polls every 200 ms until results appear or 10 s pass, so scanList may still be
                // empty. An interrupt from destroy ends the task with no callback.
                do {
                    try {
                        Thread.sleep(200);
                    } catch (Exception e) {
                        return;
                    }
                } while (new Date().getTime() - beginTime.getTime() <= 10000
                        && mWifiManager.getScanResults().size() <= 0);
                // Fetched again after the loop, so on timeout this is whatever the system holds,
                // possibly an empty list.
                scanList = mWifiManager.getScanResults();
                Log.i("device", "扫描结果===" + scanList.toString());
                // GET_DEVICENAME sends the filtered names to deviceList; any other action sends
                // all names to onScanWifi. Both calls run on the worker thread.
                if (action == WifiAction.GET_DEVICENAME)
                    mWifiHelperImp.deviceList(getScan(action));
                else
                    mWifiHelperImp.onScanWifi(getScan(action));
            }
        });
    }

    /**
     * Both modes drop repeated SSIDs and keep first-seen order. In device-name mode only names
     * containing TESTAP or KDS pass, so ["TESTAP_1", "Home", "TESTAP_1"] gives ["TESTAP_1"] there
     * and ["TESTAP_1", "Home"] otherwise.
     */
    private ArrayList<String> getScan(int action) {
        ArrayList<String> scanWifiNames = new ArrayList<>();
        if (action == WifiAction.GET_DEVICENAME) {
            for (int i = 0; i < scanList.size(); i++) {
                if (!scanWifiNames.contains(scanList.get(i).SSID) &&
                        (scanList.get(i).SSID.contains(deviceSign)
                                | scanList.get(i).SSID.contains(deviceSign1))
                ) {
                    scanWifiNames.add(scanList.get(i).SSID);
                }
            }
        } else {
            for (int i = 0; i < scanList.size(); i++) {
                if (!scanWifiNames.contains(scanList.get(i).SSID))
                    scanWifiNames.add(scanList.get(i).SSID);
            }
        }
        return scanWifiNames;
    }

    /***
     * 连接模块热点
     */
    public void connect(String ssid) {
        // Every SSID gets devicePwd. The task starts after any queued scan, and its outcome
        // normally arrives later through onWificonn.
        poolExecutor.execute(new ConnectRunnable(ssid, devicePwd));
    }

    /**
     * Runs on the worker thread: it picks the cipher type from scanList, then calls connect()
     * repeatedly until the SSID is joined or the tries run out.
     */
    class ConnectRunnable implements Runnable {
        private String ssid;
        private String password;
        private CipherType type;
        /**
         * Counts connect() calls in this run; reset in run and checked against 6.
         */
        private int connectNumber = 0;
        private WifiHelperImp wifiHelperImp;

        public ConnectRunnable(String ssid, String password) {
            this.password = password;
            this.ssid = ssid;
        }

        @Override
        public void run() {
            openWifi();// 打开wifi连接
            // With no earlier scan it asks for one but reads the results at once. The list may
            // therefore be stale or empty, and an unseen SSID stays NOPASS.
            if (scanList == null) {
                mWifiManager.startScan();
                scanList = mWifiManager.getScanResults();
            }
            type = CipherType.NOPASS;
            if (scanList != null) {
                for (ScanResult result : scanList) {
                    if (result.SSID.equals(ssid)) {
                        type = getCipherType(result);
                        break;
                    }
                }
            }
            connectNumber = 0;
            isExeConnecting = true;
            connect();
        }

        /**
         * Recursive, with a 3 s pause per call. Calls 1 to 6 each try to join, and call 7 reports
         * false if the SSID is still not current, about 18 s after the first call. Stack depth is
         * at most 7.
         */
        private void connect() {
            getCurrentWifiSSID();
            ++connectNumber;
            Log.i("device", "进行wifi连接：" + connectNumber);
            // The success check comes before the limit, so a join that completes during the last
            // pause is still reported as true.
            if (currentWifiSSID != null && currentWifiSSID.equals(ssid)) {
                Log.i("device", "wifi已链接：" + currentWifiSSID);
                if (mWifiHelperImp != null)
                    mWifiHelperImp.onWificonn(true);
                isExeConnecting = false;
                return;
            }
            if (connectNumber > 6) {
                Log.i("device", "wifi本次连接失败");
                if (mWifiHelperImp != null)
                    mWifiHelperImp.onWificonn(false);
                isExeConnecting = false;
                return;
            }
            // Saved configs of this SSID are removed, so a fresh one is always built.
            removeSavedConfigs(ssid);
            // Never null here, since getCipherType never returns INVALID.
            WifiConfiguration config = createWifiConfig(ssid, password, type);
            int netWorkId = config.networkId;
            // A new WifiConfiguration starts with networkId -1, so this branch always registers
            // the config and uses the id that addNetwork returns.
            if (config.networkId == -1) {
                netWorkId = mWifiManager.addNetwork(config);
            }
            // A null return (no usable hidden method, a failed call, API 16 or below 14) falls
            // back to enableNetwork, whose true argument also disables the other saved networks.
            if (connectWifiByReflectMethod(netWorkId) == null) {
                mWifiManager.enableNetwork(netWorkId, true);
            }
            try {
                Thread.sleep(3 * 1000);
            } catch (Exception e) {
                // destroy interrupted the worker: stop retrying, with no callback.
                isExeConnecting = false;
                return;
            }
            connect();
        }
    }

    public WifiInfo getInfo() {
        try {
            return mWifiManager.getConnectionInfo();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 取消wifi连接
     */
    private void disconnectWifi(int netId) {
        mWifiManager.disableNetwork(netId);
        mWifiManager.disconnect();
    }

    /**
     * 移除已保存的同名wifi配置，返回最后一个匹配的配置
     */
    private WifiConfiguration removeSavedConfigs(String SSID) {
        int removedCount = 0;
        WifiConfiguration configuration = null;
        List<WifiConfiguration> existingConfigs = mWifiManager.getConfiguredNetworks();
        for (WifiConfiguration existingConfig : existingConfigs) {
            if (existingConfig.SSID.equals("\"" + SSID + "\"")) {
                mWifiManager.removeNetwork(existingConfig.networkId);
                removedCount++;
                configuration = existingConfig;
                L.e("移除之前的wifi连接" + removedCount + "ssid:" + SSID);
            }
        }
        return configuration;
    }

    /**
     * 创建一个wifi config
     */
    private WifiConfiguration createWifiConfig(String SSID, String password,
                                               CipherType type) {
        WifiConfiguration config = new WifiConfiguration();
        config.allowedAuthAlgorithms.clear();
        config.allowedGroupCiphers.clear();
        config.allowedKeyManagement.clear();
        config.allowedPairwiseCiphers.clear();
        config.allowedProtocols.clear();
        config.SSID = "\"" + SSID + "\"";
        if (type == CipherType.NOPASS) {
            // Open network: no key management, with an empty quoted WEP key.
            config.wepKeys[0] = "\"\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            config.wepTxKeyIndex = 0;
        } else if (type == CipherType.WEP) {
            config.hiddenSSID = true;
            // WEP: the password goes in key slot 0 as a quoted key, with shared-key authentication
            // and both WEP key sizes allowed.
            config.wepKeys[0] = "\"" + password + "\"";
            config.allowedAuthAlgorithms
                    .set(WifiConfiguration.AuthAlgorithm.SHARED);
            config.allowedGroupCiphers
                    .set(WifiConfiguration.GroupCipher.WEP104);
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            config.wepTxKeyIndex = 0;
        } else if (type == CipherType.WPA) {
            // WPA: the password is a quoted pre-shared key, with TKIP and CCMP allowed for both
            // pairwise and group ciphers.
            config.preSharedKey = "\"" + password + "\"";
            config.hiddenSSID = true;
            config.allowedAuthAlgorithms
                    .set(WifiConfiguration.AuthAlgorithm.OPEN);
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
            config.allowedKeyManagement
                    .set(WifiConfiguration.KeyMgmt.WPA_PSK);
            config.allowedPairwiseCiphers
                    .set(WifiConfiguration.PairwiseCipher.TKIP);
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
            config.allowedPairwiseCiphers
                    .set(WifiConfiguration.PairwiseCipher.CCMP);
            config.status = WifiConfiguration.Status.ENABLED;
        } else {
            return null;
        }
        return config;
    }

    /**
     * 根据扫描结果判断加密方式
     */
    private CipherType getCipherType(ScanResult result) {
        CipherType type = CipherType.NOPASS;
        String cap = result.capabilities;
        if (!TextUtils.isEmpty(cap)) {
            if (cap.contains("WPA") || cap.contains("wpa")) {
                type = CipherType.WPA;
            } else if (cap.contains("WEP") || cap.contains("wep")) {
                type = CipherType.WEP;
            } else {
                type = CipherType.NOPASS;
            }
        }
        return type;
    }

    public static enum CipherType {
        WEP, WPA, NOPASS, INVALID
    }

    /**
     * 销毁方法
     */
    public void destroy() {
        // Interrupts the worker, which ends a running scan or connect task before its callback.
        // Clearing the instance lets getInstance build a new one.
        poolExecutor.shutdownNow();
        wifiHelper = null;
    }

    /**
     * Searches WifiManager's declared methods for one named connect (API 17 and up) or
     * connectNetwork (API 14 and 15) whose first parameter is int. It invokes that method with
     * netId, plus a null second argument on 17 and up. Returns the method used, or null when none
     * matched, the call threw, or the API level is 16 or below 14.
     */
    private Method connectWifiByReflectMethod(int netId) {
        Method connectMethod = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // 17 以上
            for (Method methodSub : mWifiManager.getClass()
                    .getDeclaredMethods()) {
                // The name check ignores case, and a later match replaces an earlier one.
                if ("connect".equalsIgnoreCase(methodSub.getName())) {
                    Class<?>[] types = methodSub.getParameterTypes();
                    if (types != null && types.length > 0) {
                        if ("int".equalsIgnoreCase(types[0].getName())) {
                            connectMethod = methodSub;
                        }
                    }
                }
            }
            if (connectMethod != null) {
                try {
                    connectMethod.invoke(mWifiManager, netId, null);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN) {
            // 16 不使用反射
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            // 14 - 15
            for (Method methodSub : mWifiManager.getClass()
                    .getDeclaredMethods()) {
                if ("connectNetwork".equalsIgnoreCase(methodSub.getName())) {
                    Class<?>[] types = methodSub.getParameterTypes();
                    if (types != null && types.length > 0) {
                        if ("int".equalsIgnoreCase(types[0].getName())) {
                            connectMethod = methodSub;
                        }
                    }
                }
            }
            if (connectMethod != null) {
                try {
                    connectMethod.invoke(mWifiManager, netId);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }else return null;
        return connectMethod;
    }
}
