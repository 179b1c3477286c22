/*
 * Data holder for one station's overview reply: picture, name and creation time as text; capacity,
 * power and energy for day, month, year and total as numbers; and two income figures.
 */
package com.jaltarex.xinqi.bean.result;

/**
 * StationOverView reply: one station's figures.
 */
public class StationOverViewResult {

    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public static class DataBean {
        /**
         * StationImg : http://www.solar-portal.example:8100/img/1.png
         * StationName : Sunny Roof
         * StrCreateTime : 2024-06-01 09:30:00
         * Capacity : 20
         * Power : 5230.5
         * EToday : 31.2
         * EMonth : 640.3
         * EYear : 7012.9
         * ETotal : 21034.7
         * IncomeDay : 3.74 USD
         * IncomeTotal : 2524.16 USD
         */

        private String StationImg;
        private String StationName;
        private String StrCreateTime;
        /**
         * Capacity is numeric here, while the single map reply carries it as text with its unit.
         */
        private double Capacity;
        private double Power;
        /**
         * In the sample, EToday ≤ EMonth ≤ EYear ≤ ETotal; this class keeps the values as sent and
         * checks no such order.
         */
        private double EToday;
        private double EMonth;
        private double EYear;
        private double ETotal;
        /**
         * Income values are text with the currency code appended, as in the sample's 3.74 USD, so
         * arithmetic on them first needs the number split from the code.
         */
        private String IncomeDay;
        private String IncomeTotal;

        public String getStationImg() {
            return StationImg;
        }

        public String getStationName() {
            return StationName;
        }

        public String getStrCreateTime() {
            return StrCreateTime;
        }

        public double getCapacity() {
            return Capacity;
        }

        public double getPower() {
            return Power;
        }

        public double getEToday() {
            return EToday;
        }

        public double getEMonth() {
            return EMonth;
        }

        public double getEYear() {
            return EYear;
        }

        public double getETotal() {
            return ETotal;
        }

        public String getIncomeDay() {
            return IncomeDay;
        }

        public String getIncomeTotal() {
            return IncomeTotal;
        }
    }
}
