/*
 * Paged query keyed by StationID with a QueryText filter. The strings stay null until set, and
 * Page and PerPage are ints that default to 0; the sample uses 1 and 10.
 */
package com.jaltarex.xinqi.bean.request;

import com.jaltarex.xinqi.base.BaseBean;

public class WarningBean implements BaseBean {

    /**
     * StationID : 12
     * QueryText : 12
     * Page : 1
     * PerPage : 10
     */

    private String StationID;
    private String QueryText;
    private int Page;
    private int PerPage;

    public String getStationID() {
        return StationID;
    }

    public void setStationID(String StationID) {
        this.StationID = StationID;
    }

    public String getQueryText() {
        return QueryText;
    }

    public void setQueryText(String QueryText) {
        this.QueryText = QueryText;
    }

    public int getPage() {
        return Page;
    }

    public void setPage(int Page) {
        this.Page = Page;
    }

    public int getPerPage() {
        return PerPage;
    }

    public void setPerPage(int PerPage) {
        this.PerPage = PerPage;
    }
}
