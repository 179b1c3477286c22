/*
 * Data holder for the month chart reply: the month's total energy and one point per day, each a
 * date string with that day's energy.
 */
package com.jaltarex.xinqi.bean.result;

import java.util.List;

/**
 * MonthEnergyChartData reply: the month's energy (kWh) and the energy of each day.
 */
public class PowerDataResult2 {

    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public static class DataBean {
        /**
         * Energy : 640.3
         * ChartData : [{"StrDate":"2025-05-01","Data":31.2}]
         */

        private double Energy;
        /**
         * Points keep the order they arrive in; StrDate stays a plain string and this class
         * neither parses nor sorts it.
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
