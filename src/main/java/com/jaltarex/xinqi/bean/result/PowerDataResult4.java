/*
 * Data holder for the lifetime chart reply: the total energy and one point per year, each a year
 * string with that year's energy.
 */
package com.jaltarex.xinqi.bean.result;

import java.util.List;

/**
 * TotalEnergyChartData reply: the total energy (kWh) and the energy of each year.
 */
public class PowerDataResult4 {

    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public static class DataBean {
        /**
         * Energy : 21034.7
         * ChartData : [{"StrDate":"2025","Data":7012.9}]
         */

        private double Energy;
        /**
         * Null until written from outside, since no constructor or setter fills it; getChartData
         * returns this same list.
         */
        private List<ChartDataBean> ChartData;

        public double getEnergy() {
            return Energy;
        }

        public List<ChartDataBean> getChartData() {
            return ChartData;
        }

        public static class ChartDataBean {
            private String StrDate;
            private double Data;

            public String getStrDate() {
                return StrDate;
            }

            public double getData() {
                return Data;
            }
        }
    }
}
