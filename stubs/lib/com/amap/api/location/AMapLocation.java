/*
 * Stand-in for com.amap.api.location.AMapLocation of the AMap location SDK (location 4.7.2).
 * This is a stand-in, not the SDK: a platform Location plus the error code/info and the address
 * parts. Error code 0 means a fix; the address parts are "" when not known.
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    private int mErrorCode = 0;
    private String mErrorInfo = "success";
    private String mCity = "";
    private String mDistrict = "";
    private String mStreet = "";
    private String mStreetNum = "";
    private String mAoiName = "";

    public AMapLocation(String provider) {
        super(provider);
    }

    public AMapLocation(Location location) {
        super(location);
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public void setErrorCode(int errorCode) {
        mErrorCode = errorCode;
    }

    public String getErrorInfo() {
        return mErrorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        mErrorInfo = errorInfo;
    }

    public String getCity() {
        return mCity;
    }

    public void setCity(String city) {
        mCity = city;
    }

    public String getDistrict() {
        return mDistrict;
    }

    public void setDistrict(String district) {
        mDistrict = district;
    }

    public String getStreet() {
        return mStreet;
    }

    public void setStreet(String street) {
        mStreet = street;
    }

    public String getStreetNum() {
        return mStreetNum;
    }

    public void setStreetNum(String streetNum) {
        mStreetNum = streetNum;
    }

    public String getAoiName() {
        return mAoiName;
    }

    public void setAoiName(String aoiName) {
        mAoiName = aoiName;
    }
}
