package com.jaltarex.xinqi.bean.result;

import java.util.List;

/**
 * GetCountrys / GetProvinces reply: countries or the provinces of one country.
 */
public class LocationBean {

    private List<DataBean> Data;

    public List<DataBean> getData() {
        return Data;
    }

    public static class DataBean {
        /**
         * ID : 101
         * CnName : 广东
         * EnName : Guangdong
         */

        private String ID;
        private String CnName;
        private String EnName;

        public String getID() {
            return ID;
        }

        public String getCnName() {
            return CnName;
        }

        public String getEnName() {
            return EnName;
        }
    }
}
