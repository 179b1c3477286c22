package com.jaltarex.xinqi.bean;

import com.jaltarex.xinqi.base.BaseBean;

/**
 * A country or province as the portal lists it. The field names keep the keys of the sample below.
 */
public class CountryBean implements BaseBean {
    /**
     * ID : 1
     * CnName : 中国
     * EnName : China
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
