/*
 * Data holder for one station's map reply: name, address, creation time, capacity and picture as
 * text, plus its latitude and longitude.
 */
package com.jaltarex.xinqi.bean.result;

/**
 * SingleStationMap reply: one station's place and card.
 */
public class SingleMapResult {

    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public static class DataBean {
        /**
         * StationName : Sunny Roof
         * Address : 1 Harbour Road
         * StrCreateTime : 2024-06-01 09:30:00
         * Capacity : 20kW
         * StationImg : http://www.solar-portal.example:8100/img/1.png
         * Lat : 22.54
         * Lng : 114.05
         */

        private String StationName;
        private String Address;
        private String StrCreateTime;
        /**
         * Capacity is text carrying its unit, as in the sample's 20kW, unlike the numeric capacity
         * in the list and overview replies.
         */
        private String Capacity;
        private String StationImg;
        /**
         * Primitive doubles, so a position that was never set reads as 0.0, 0.0 rather than null.
         */
        private double Lat;
        private double Lng;

        public String getStationName() {
            return StationName;
        }

        public String getAddress() {
            return Address;
        }

        public String getStrCreateTime() {
            return StrCreateTime;
        }

        public String getCapacity() {
            return Capacity;
        }

        public String getStationImg() {
            return StationImg;
        }

        public double getLat() {
            return Lat;
        }

        public double getLng() {
            return Lng;
        }
    }
}
