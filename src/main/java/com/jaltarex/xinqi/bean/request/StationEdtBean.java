/*
 * Request body that names a station by StationID and carries its descriptive fields, each a string
 * with a plain getter and setter. It has the station request's fields except Email, ContactTel and
 * SNs. Field names keep the capitalized spelling of the sample above, so a serializer that maps by
 * field name emits those keys, and renaming a field changes its key.
 */
package com.jaltarex.xinqi.bean.request;

import com.jaltarex.xinqi.base.BaseBean;

public class StationEdtBean implements BaseBean {
    /**
     * StationID : 12
     * StationName : 12
     * Capacity : 12
     * Price : 12
     * Currency : 12
     * TimeZoneID : 12
     * CountryID : 12
     * ProvinceID : 12
     * City : 12
     * Address : 12
     * Lat : 12.78
     * Lng : 12.8
     * IsPublic : 0
     * Base64Img : 12
     */

    private String StationID;
    /**
     * Every field is a String, including Capacity, Price, Lat and Lng, so callers convert numbers
     * to text.
     */
    private String StationName;
    private String Capacity;
    private String Price;
    private String Currency;
    private String TimeZoneID;
    private String CountryID;
    private String ProvinceID;
    private String City;
    private String Address;
    /**
     * The sample coordinates 12.78 and 12.8 are stored here as text.
     */
    private String Lat;
    private String Lng;
    /**
     * "0" in the sample, kept as a string.
     */
    private String IsPublic;
    /**
     * The image is held as text; this bean does no encoding or decoding.
     */
    private String Base64Img;

    public String getStationID() {
        return StationID;
    }

    public void setStationID(String StationID) {
        this.StationID = StationID;
    }

    public String getStationName() {
        return StationName;
    }

    public void setStationName(String StationName) {
        this.StationName = StationName;
    }

    public String getCapacity() {
        return Capacity;
    }

    public void setCapacity(String Capacity) {
        this.Capacity = Capacity;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String Price) {
        this.Price = Price;
    }

    public String getCurrency() {
        return Currency;
    }

    public void setCurrency(String Currency) {
        this.Currency = Currency;
    }

    public String getTimeZoneID() {
        return TimeZoneID;
    }

    public void setTimeZoneID(String TimeZoneID) {
        this.TimeZoneID = TimeZoneID;
    }

    public String getCountryID() {
        return CountryID;
    }

    public void setCountryID(String CountryID) {
        this.CountryID = CountryID;
    }

    public String getProvinceID() {
        return ProvinceID;
    }

    public void setProvinceID(String ProvinceID) {
        this.ProvinceID = ProvinceID;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String City) {
        this.City = City;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String Address) {
        this.Address = Address;
    }

    public String getLat() {
        return Lat;
    }

    public void setLat(String Lat) {
        this.Lat = Lat;
    }

    public String getLng() {
        return Lng;
    }

    public void setLng(String Lng) {
        this.Lng = Lng;
    }

    public String getIsPublic() {
        return IsPublic;
    }

    public void setIsPublic(String IsPublic) {
        this.IsPublic = IsPublic;
    }

    public String getBase64Img() {
        return Base64Img;
    }

    /**
     * No setter validates anything, so any value, null included, is stored as given.
     */
    public void setBase64Img(String Base64Img) {
        this.Base64Img = Base64Img;
    }
}
