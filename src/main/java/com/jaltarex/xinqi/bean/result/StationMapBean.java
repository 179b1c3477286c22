/*
 * Data holder for the map reply: a list of station positions, each only a latitude and longitude,
 * with no id or name.
 */
package com.jaltarex.xinqi.bean.result;

import java.util.List;

/**
 * StationsMap reply: the position of every station.
 */
public class StationMapBean {

    private List<DataBean> Data;

    public List<DataBean> getData() {
        return Data;
    }

    public static class DataBean {
        /**
         * Lat : 22.54
         * Lng : 114.05
         */

        private double Lat;
        private double Lng;

        public double getLat() {
            return Lat;
        }

        public double getLng() {
            return Lng;
        }
    }
}
