/*
 * Int codes shared by the wifi tools: handler message kinds, the scan mode that WifiHelper checks
 * to report only device hotspot names, and codes for returned frames.
 */
package com.jaltarex.xinqi.wifi.wifitools;

public class WifiAction {
    /**
     * handler处理标志
     */
    public static final int HANDLER_SOCKET = 1;// 检测TCP链接
    public static final int HANDLER_SETIP = 2;// 写入模块的 IP和端口号
    public static final int HANDLER_FRAMEDATA = 3;// 传递数据包
    public static final int HANDLER_WIFICONN = 4;// 连接WiFi
    public static final int HANDLER_EXCEPTION = 5;// 异常
    public static final int HANDLER_WIFISCAN = 6;// wifi扫描完成

    /***
     * 扫描时只返回设备热点名称
     */
    public static final int GET_DEVICENAME = 10001;

    /**
     * 返回动作的标志
     */
    public final static int DEVICE_RETURN_DATA_FRAME = 6001;
    public final static int DEVICE_READ_PARAME_FRAME = 6002;
    public final static int DEVICE_READ_FRAME = 6003;
}
