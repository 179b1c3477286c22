package com.jaltarex.xinqi.bean.result;

import java.util.List;

/**
 * MonthEnergyComparison reply: the energy (kWh) of each month of the year asked for and of the
 * year before, January first.
 */
public class MonthEnergyComparisonResult {

    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public static class DataBean {
        /**
         * Year : 2025
         * ThisYear : [12 values]
         * LastYear : [12 values]
         */

        private int Year;
        private List<Double> ThisYear;
        private List<Double> LastYear;

        public int getYear() {
            return Year;
        }

        public List<Double> getThisYear() {
            return ThisYear;
        }

        public List<Double> getLastYear() {
            return LastYear;
        }
    }
}
