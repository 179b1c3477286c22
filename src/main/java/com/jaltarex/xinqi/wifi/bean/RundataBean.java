/*
 * Holds one set of charger run data as raw integers in the units noted beside each field. Most
 * values are counts of tenths of kWh, hours, °C, V or A, so a caller divides by 10 to get the real
 * quantity. For example, uDC 2305 means 230.5 V and tAir 255 means 25.5 °C. pDC is already in
 * whole watts. The getters and setters copy values unchanged and do no range checks.
 */
package com.jaltarex.xinqi.wifi.bean;

/**
 * 描述：充电桩的运行数据
 */

public class RundataBean {
    private int dayE; //当日电量(0.1kwh)
    private int totalE; //合计电量(0.1kwh)
    private int totalTime; //合计时间(0.1h)
    private int tAir; //空气温度(0.1℃)
    private int transformer; //变压器温度(0.1℃)
    private int radiator; //虚拟热敏(0.1℃)
    private int uDC; //直流电压(0.1V)
    private int iDC; //直流电流(0.1A)
    /**
     * Whole watts: a stored value of 1500 means 1500 W, with no division needed.
     */
    private int pDC; //直流功率(W)
    private int ua; //A 电压(0.1V)
    private int ub; //B 电压(0.1V)
    private int uc; //C 电压(0.1V)
    private int ia; //A 电流(0.1A)
    private int ib; //B 电流(0.1A)
    private int ic; //C 电流(0.1A)
    /**
     * Same 0.1 kWh unit as dayE and totalE, so 42 means 4.2 kWh.
     */
    private int pa; //A I电量(0.1kWh)
    private int pb; //B II电量(0.1kWh)

    /**
     * All seventeen readings start at 0.
     */
    public RundataBean() {
    }

    /**
     * Takes the seventeen ints in field order, from dayE through pb. Since every parameter is an
     * int, swapping two arguments still compiles and silently stores the values in the wrong
     * fields.
     */
    public RundataBean(int dayE, int totalE, int totalTime, int tAir, int transformer, int radiator, int uDC, int iDC, int pDC, int ua, int ub, int uc, int ia, int ib, int ic, int pa, int pb) {
        this.dayE = dayE;
        this.totalE = totalE;
        this.totalTime = totalTime;
        this.tAir = tAir;
        this.transformer = transformer;
        this.radiator = radiator;
        this.uDC = uDC;
        this.iDC = iDC;
        this.pDC = pDC;
        this.ua = ua;
        this.ub = ub;
        this.uc = uc;
        this.ia = ia;
        this.ib = ib;
        this.ic = ic;
        this.pa = pa;
        this.pb = pb;
    }

    public int getDayE() {
        return dayE;
    }

    public void setDayE(int dayE) {
        this.dayE = dayE;
    }

    public int getTotalE() {
        return totalE;
    }

    public void setTotalE(int totalE) {
        this.totalE = totalE;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public int gettAir() {
        return tAir;
    }

    public void settAir(int tAir) {
        this.tAir = tAir;
    }

    public int getTransformer() {
        return transformer;
    }

    public void setTransformer(int transformer) {
        this.transformer = transformer;
    }

    public int getRadiator() {
        return radiator;
    }

    public void setRadiator(int radiator) {
        this.radiator = radiator;
    }

    public int getuDC() {
        return uDC;
    }

    public void setuDC(int uDC) {
        this.uDC = uDC;
    }

    public int getiDC() {
        return iDC;
    }

    public void setiDC(int iDC) {
        this.iDC = iDC;
    }

    public int getpDC() {
        return pDC;
    }

    public void setpDC(int pDC) {
        this.pDC = pDC;
    }

    public int getUa() {
        return ua;
    }

    public void setUa(int ua) {
        this.ua = ua;
    }

    public int getUb() {
        return ub;
    }

    public void setUb(int ub) {
        this.ub = ub;
    }

    public int getUc() {
        return uc;
    }

    public void setUc(int uc) {
        this.uc = uc;
    }

    /**
     * The int is widened to float without scaling, so a stored 125 is returned as 125.0 and still
     * has to be divided by 10 to give 12.5 A.
     */
    public float getIa() {
        return ia;
    }

    public void setIa(int ia) {
        this.ia = ia;
    }

    public int getIb() {
        return ib;
    }

    public void setIb(int ib) {
        this.ib = ib;
    }

    public int getIc() {
        return ic;
    }

    public void setIc(int ic) {
        this.ic = ic;
    }

    public int getPa() {
        return pa;
    }

    public void setPa(int pa) {
        this.pa = pa;
    }

    public int getPb() {
        return pb;
    }

    public void setPb(int pb) {
        this.pb = pb;
    }
}
