package com.jaltarex.xinqi.bean.result;

import java.util.List;

/**
 * YearEnergyComparison reply: the energy (kWh) of each year that has readings, up to the year
 * asked for, oldest first.
 */
public class YearEnergyComparisonResult {

    private List<DataBean> Data;

    public List<DataBean> getData() {
        return Data;
    }

    public static class DataBean {
        /**
         * Year : 2025
         * Energy : 7012.9
         */

        private int Year;
        private double Energy;

        public int getYear() {
            return Year;
        }

        public double getEnergy() {
            return Energy;
        }
    }
}
