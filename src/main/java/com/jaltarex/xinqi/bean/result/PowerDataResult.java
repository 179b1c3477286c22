package com.jaltarex.xinqi.bean.result;

import java.util.List;

/**
 * PowerChartData reply: the day's energy (kWh) and the station's power (W) through the day.
 */
public class PowerDataResult {

    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public static class DataBean {
        /**
         * Energy : 31.2
         * ChartData : [{"StrDate":"2025-05-01 10:15:00","Data":5230.5}]
         */

        private double Energy;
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
