/*
 * Data holder for the inverter list reply: a count plus one entry per device, giving its serial
 * number and today's energy.
 */
package com.jaltarex.xinqi.bean.result;

import java.util.List;

/**
 * GetInvertersByStationID reply: the station's inverters with today's energy.
 */
public class InverterListResult {

    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public static class DataBean {
        /**
         * InverterCount : 2
         * Devices : [{"SN":"...","ETODAY":12.5}]
         */

        private int InverterCount;
        /**
         * Stays null until written from outside, since no constructor or setter fills it;
         * getDevices hands back this same list, not a copy.
         */
        private List<DevicesBean> Devices;

        public int getInverterCount() {
            return InverterCount;
        }

        public List<DevicesBean> getDevices() {
            return Devices;
        }

        public static class DevicesBean {
            private String SN;
            private double ETODAY;

            public String getSN() {
                return SN;
            }

            public double getETODAY() {
                return ETODAY;
            }
        }
    }
}
