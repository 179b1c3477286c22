/*
 * Holds one charger configuration: Wi-Fi name and password, server address and port, device serial
 * and its password, network mode and mode type, and two meter types with their IDs. It is a plain
 * holder. Only setServerPort changes its input, and no other setter checks the ranges noted beside
 * the fields. Four string fields start as empty strings, and the rest start as null or 0.
 */
package com.jaltarex.xinqi.wifi.bean;

/**
 * 描述：充电桩的参数配置信息
 */

public class ParamBean {
    private String wifiSSID = "";  //WIFI名称 (<=50Chars)
    private String wifiPwd = "";   //WIFI密码
    private String serverAddr;   //服务器地址 (<16s.s.s.s)
    private int serverPort; //服务器端口号 (0~65535)
    private String devSN;   //设备序列号 (<=12)
    private String snPwd;   //序列号密码 (6)
    private int linkMode; //联网模式 (0~4普通-以太网-WIFI-4G-Sat)
    private int modeType; //联网模式类别 (0~2手机-服务器-集中器)
    private int meter1Type; //电表类别1 (0~4国网-南网-福网-吉网-长网)
    private String meter1ID = "";   //电表ID1 (<=48,Any)
    private int meter2Type; //电表类别2 (0~4国网-南网-福网-吉网-长网)
    private String meter2ID = "";   //电表ID2 (<=48,Any)

    /**
     * Leaves wifiSSID, wifiPwd, meter1ID and meter2ID as empty strings, serverAddr, devSN and
     * snPwd as null, and all int fields as 0.
     */
    public ParamBean() {
    }

    /**
     * Stores each argument as given. The port is not masked here, unlike in setServerPort, and a
     * null argument replaces an empty-string default.
     */
    public ParamBean(String wifiSSID, String wifiPwd, String serverAddr, int serverPort, String devSN, String snPwd, int linkMode, int modeType, int meter1Type, String meter1ID, int meter2Type, String meter2ID) {
        this.wifiSSID = wifiSSID;
        this.wifiPwd = wifiPwd;
        this.serverAddr = serverAddr;
        this.serverPort = serverPort;
        this.devSN = devSN;
        this.snPwd = snPwd;
        this.linkMode = linkMode;
        this.modeType = modeType;
        this.meter1Type = meter1Type;
        this.meter1ID = meter1ID;
        this.meter2Type = meter2Type;
        this.meter2ID = meter2ID;
    }

    public String getWifiSSID() {
        return wifiSSID;
    }

    public void setWifiSSID(String wifiSSID) {
        this.wifiSSID = wifiSSID;
    }

    public String getWifiPwd() {
        return wifiPwd;
    }

    public void setWifiPwd(String wifiPwd) {
        this.wifiPwd = wifiPwd;
    }

    public String getServerAddr() {
        return serverAddr;
    }

    public void setServerAddr(String serverAddr) {
        this.serverAddr = serverAddr;
    }

    public int getServerPort() {
        return serverPort;
    }

    public void setServerPort(int serverPort) {
        // Keeps only the low 16 bits of the port. For example, 8080 stays 8080, 70000 becomes 4464
        // (70000 − 65536), and −1 becomes 65535.
        this.serverPort = serverPort&0xFFFF;
    }

    public String getDevSN() {
        return devSN;
    }

    public void setDevSN(String devSN) {
        this.devSN = devSN;
    }

    public String getSnPwd() {
        return snPwd;
    }

    public void setSnPwd(String snPwd) {
        this.snPwd = snPwd;
    }

    public int getLinkMode() {
        return linkMode;
    }

    public void setLinkMode(int linkMode) {
        this.linkMode = linkMode;
    }

    public int getModeType() {
        return modeType;
    }

    public void setModeType(int modeType) {
        this.modeType = modeType;
    }

    public int getMeter1Type() {
        return meter1Type;
    }

    public void setMeter1Type(int meter1Type) {
        this.meter1Type = meter1Type;
    }

    public String getMeter1ID() {
        return meter1ID;
    }

    public void setMeter1ID(String meter1ID) {
        this.meter1ID = meter1ID;
    }

    public int getMeter2Type() {
        return meter2Type;
    }

    public void setMeter2Type(int meter2Type) {
        this.meter2Type = meter2Type;
    }

    public String getMeter2ID() {
        return meter2ID;
    }

    public void setMeter2ID(String meter2ID) {
        this.meter2ID = meter2ID;
    }
}
