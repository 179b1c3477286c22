/*
 * Sort keys written in ORDER BY form: each column name is paired with a descending variant, and
 * there is one empty default.
 */
package com.jaltarex.xinqi.constant;

public class OrderByField {
    public static final String DEFAULT = "";
    /**
     * Each descending form is its ascending partner plus one space and DESC, so the two differ
     * only by that suffix.
     */
    public static final String CREATETIME = "CREATETIME";
    public static final String CREATETIME_DESC = "CREATETIME DESC";
    public static final String POWERSTATIONNAME = "POWERSTATIONNAME";
    public static final String POWERSTATIONNAME_DESC = "POWERSTATIONNAME DESC";
    public static final String ETODAY = "ETODAY";
    public static final String ETODAY_DESC = "ETODAY DESC";
    public static final String ETOTAL = "ETOTAL";
    public static final String ETOTAL_DESC = "ETOTAL DESC";
    public static final String KWENERGY = "KWENERGY";
    public static final String KWENERGY_DESC = "KWENERGY DESC";
}
