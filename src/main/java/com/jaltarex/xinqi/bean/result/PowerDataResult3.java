/*
 * Data holder for the year chart reply: the year's total energy and one point per month, each a
 * year-month string with that month's energy.
 */
package com.jaltarex.xinqi.bean.result;

import java.util.List;

/**
 * YearEnergyChartData reply: the year's energy (kWh) and the energy of each month.
 */
public class PowerDataResult3 {

    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public static class DataBean {
        /**
         * Energy : 7012.9
         * ChartData : [{"StrDate":"2025-05","Data":640.3}]
         */

        private double Energy;
        /**
         * Kept as received, in list order; nothing here checks that the points add up to Energy.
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
