/*
 * Data holder for the time zone list reply: each entry is an id with a Chinese and an English
 * label.
 */
package com.jaltarex.xinqi.bean.result;

import java.util.List;

/**
 * GetTimeZoneList reply.
 */
public class TimeZoneBean {

    private List<DataBean> Data;

    public List<DataBean> getData() {
        return Data;
    }

    public static class DataBean {
        /**
         * ID : 1
         * TKEY_CN : (UTC+08:00) 北京
         * TKEY_EN : (UTC+08:00) Beijing
         */

        private String ID;
        /**
         * The labels already hold the UTC offset text, as the sample shows; nothing here parses
         * it.
         */
        private String TKEY_CN;
        private String TKEY_EN;

        public String getID() {
            return ID;
        }

        public String getTKEY_CN() {
            return TKEY_CN;
        }

        public String getTKEY_EN() {
            return TKEY_EN;
        }
    }
}
