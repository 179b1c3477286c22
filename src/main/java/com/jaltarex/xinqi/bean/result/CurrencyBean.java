package com.jaltarex.xinqi.bean.result;

import java.util.List;

/**
 * GetCurrency reply: the currencies a station's price can be in.
 */
public class CurrencyBean {

    private List<DataBean> Data;

    public List<DataBean> getData() {
        return Data;
    }

    public static class DataBean {
        /**
         * TVal : USD
         */

        private String TVal;

        public String getTVal() {
            return TVal;
        }
    }
}
