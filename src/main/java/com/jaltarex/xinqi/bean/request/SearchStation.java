/*
 * Query for a paged station search that filters by SN, name, Status and IsPub and names a field to
 * order by. Page and PerPage are ints that stay 0 until set, while unset string filters stay null.
 * The sample above uses Page 1 and PerPage 10.
 */
package com.jaltarex.xinqi.bean.request;

import com.jaltarex.xinqi.base.BaseBean;

public class SearchStation implements BaseBean {

    /**
     * SN : 013608032000000001
     * StationName : zzzzz
     * Status : 0
     * Page : 1
     * PerPage : 10
     * IsPub : 0
     */

    private String SN;
    private String StationName;
    private String Status;
    private int Page;
    private int PerPage;
    private String IsPub;
    /**
     * Not listed in the sample above, and null unless set.
     */
    private String OrderByField;

    public String getOrderByField() {
        return OrderByField;
    }

    public void setOrderByField( String orderByField ) {
        OrderByField = orderByField;
    }

    public void setSN( String SN ) {
        this.SN = SN;
    }

    public String getSN() {
        return SN;
    }

    public void setStationName(String StationName) {
        this.StationName = StationName;
    }

    public String getStationName() {
        return StationName;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }

    public int getPage() {
        return Page;
    }

    /**
     * The sample numbers pages from 1.
     */
    public void setPage(int Page) {
        this.Page = Page;
    }

    public int getPerPage() {
        return PerPage;
    }

    public void setPerPage(int PerPage) {
        this.PerPage = PerPage;
    }

    public String getIsPub() {
        return IsPub;
    }

    public void setIsPub(String IsPub) {
        this.IsPub = IsPub;
    }

}
