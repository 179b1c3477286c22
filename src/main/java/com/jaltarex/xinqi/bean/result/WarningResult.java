/*
 * Data holder for the alarm reply: the station's picture and name, its alarm count and the alarms
 * of this page, each giving a device serial, time, code and description.
 */
package com.jaltarex.xinqi.bean.result;

import java.util.List;

/**
 * QueryAlarms reply: the station's card, its alarm count and one page of alarms.
 */
public class WarningResult {

    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public static class DataBean {
        /**
         * StationImg : http://www.solar-portal.example:8100/img/1.png
         * StationName : Sunny Roof
         * AlarmCount : 12
         * Alarms : [{"SN":"...","StrAlarmTime":"2025-05-01 10:15:00","AlarmCode":"E013","AlarmDesc":"..."}]
         */

        private String StationImg;
        private String StationName;
        /**
         * AlarmCount is a field of its own, so it can be larger than the size of Alarms when the
         * reply carries only one page.
         */
        private int AlarmCount;
        private List<AlarmsBean> Alarms;

        public String getStationImg() {
            return StationImg;
        }

        public String getStationName() {
            return StationName;
        }

        public int getAlarmCount() {
            return AlarmCount;
        }

        public List<AlarmsBean> getAlarms() {
            return Alarms;
        }

        public static class AlarmsBean {
            private String SN;
            /**
             * Time and code are kept as strings, as the sample shows, and this class parses
             * neither of them.
             */
            private String StrAlarmTime;
            private String AlarmCode;
            private String AlarmDesc;

            public String getSN() {
                return SN;
            }

            public String getStrAlarmTime() {
                return StrAlarmTime;
            }

            public String getAlarmCode() {
                return AlarmCode;
            }

            public String getAlarmDesc() {
                return AlarmDesc;
            }
        }
    }
}
