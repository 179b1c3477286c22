/*
 * Data holder for one page of the station list: each entry gives a station's id, name, creation
 * time, picture, status and its power and energy figures.
 */
package com.jaltarex.xinqi.bean.result;

import java.util.List;

/**
 * GetStationList reply: one page of stations.
 */
public class StationListResult {

    /**
     * Null until written from outside; getData returns this list itself, not a copy.
     */
    private List<DataBean> Data;

    public List<DataBean> getData() {
        return Data;
    }

    public static class DataBean {
        /**
         * ID : 1
         * POWERSTATIONNAME : Sunny Roof
         * CREATETIME : 2024-06-01 09:30:00
         * PWIMG : http://www.solar-portal.example:8100/img/1.png
         * STATUS : 0
         * POWERN : 5230.5
         * ETODAYN : 31.2
         * CAPACITYN : 20
         * KWENERGYN : 1.56
         * ETOTALN : 21034.7
         */

        private int ID;
        private String POWERSTATIONNAME;
        private String CREATETIME;
        private String PWIMG;
        /**
         * STATUS is a string, as the sample's 0 shows, and this class gives its values no meaning.
         */
        private String STATUS;
        /**
         * The figures are primitive doubles, so any that were never set read as 0.0 rather than
         * null.
         */
        private double POWERN;
        private double ETODAYN;
        private double CAPACITYN;
        private double KWENERGYN;
        private double ETOTALN;

        /**
         * ID is an int here, while the country, province and time zone replies carry their ID as a
         * string.
         */
        public int getID() {
            return ID;
        }

        public String getPOWERSTATIONNAME() {
            return POWERSTATIONNAME;
        }

        public String getCREATETIME() {
            return CREATETIME;
        }

        public String getPWIMG() {
            return PWIMG;
        }

        public String getSTATUS() {
            return STATUS;
        }

        public double getPOWERN() {
            return POWERN;
        }

        public double getETODAYN() {
            return ETODAYN;
        }

        public double getCAPACITYN() {
            return CAPACITYN;
        }

        public double getKWENERGYN() {
            return KWENERGYN;
        }

        public double getETOTALN() {
            return ETOTALN;
        }
    }
}
