/*
 * Request body carrying UserName and Pwd together with the same station fields as the station
 * request, each with a plain getter and setter. Field names keep the capitalized spelling of the
 * sample above, so a serializer that maps by field name emits those keys, and renaming a field
 * changes its key. Every value other than SNs is a string, so numbers such as Lat, Lng, Capacity
 * and Price are converted by callers.
 */
package com.jaltarex.xinqi.bean.request;

import com.jaltarex.xinqi.base.BaseBean;

import java.util.List;

public class RegisterBean implements BaseBean {

    /**
     * UserName
     * Pwd
     * StationName : 12
     * Email
     * ContactTel : 12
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
     * SNs : ["12"]
     */

    private String UserName;
    private String Pwd;
    /**
     * The fields from StationName through SNs match the station request field for field.
     */
    private String StationName;
    private String Email;
    private String ContactTel;
    private String Capacity;
    private String Price;
    private String Currency;
    private String TimeZoneID;
    private String CountryID;
    private String ProvinceID;
    private String City;
    private String Address;
    /**
     * Coordinates are text, for example "12.78" and "12.8" as in the sample.
     */
    private String Lat;
    private String Lng;
    /**
     * A string, with "0" as in the sample.
     */
    private String IsPublic;
    /**
     * No encoding happens here; the caller supplies the image as text.
     */
    private String Base64Img;
    private List<String> SNs;

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public String getPwd() {
        return Pwd;
    }

    public void setPwd(String Pwd) {
        this.Pwd = Pwd;
    }

    public String getStationName() {
        return StationName;
    }

    public void setStationName(String StationName) {
        this.StationName = StationName;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String Email) {
        this.Email = Email;
    }

    public String getContactTel() {
        return ContactTel;
    }

    public void setContactTel(String ContactTel) {
        this.ContactTel = ContactTel;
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

    public void setBase64Img(String Base64Img) {
        this.Base64Img = Base64Img;
    }

    public List<String> getSNs() {
        return SNs;
    }

    /**
     * Stores the caller's list itself, not a copy.
     */
    public void setSNs(List<String> SNs) {
        this.SNs = SNs;
    }
}
