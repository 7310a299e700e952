/*
 * Stand-in for com.amap.api.services.help.Tip of the AMap search SDK (search 6.9.2).
 * This is a stand-in, not the SDK: one input tip. A tip without a point is only a keyword.
 * (The stand-in Inputtips finds none; the setters are there for callers that make their own.)
 */
package com.amap.api.services.help;

import com.amap.api.services.core.LatLonPoint;

public class Tip {

    private String mName = null;
    private LatLonPoint mPoint = null;
    private String mDistrict = null;
    private String mAddress = null;

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public LatLonPoint getPoint() {
        return mPoint;
    }

    public void setPoint(LatLonPoint point) {
        mPoint = point;
    }

    public String getDistrict() {
        return mDistrict;
    }

    public void setDistrict(String district) {
        mDistrict = district;
    }

    public String getAddress() {
        return mAddress;
    }

    public void setAddress(String address) {
        mAddress = address;
    }
}
