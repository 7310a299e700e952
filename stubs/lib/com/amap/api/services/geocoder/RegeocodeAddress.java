/*
 * Stand-in for com.amap.api.services.geocoder.RegeocodeAddress of the AMap search SDK (search 6.9.2).
 * This is a stand-in, not the SDK: the address found for a point. The stand-in GeocodeSearch finds
 * none, so it never makes one.
 */
package com.amap.api.services.geocoder;

public class RegeocodeAddress {

    private String mProvince = null;

    public String getProvince() {
        return mProvince;
    }

    public void setProvince(String province) {
        mProvince = province;
    }
}
