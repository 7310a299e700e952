/*
 * Stand-in for com.amap.api.services.help.InputtipsQuery of the AMap search SDK (search 6.9.2).
 * This is a stand-in, not the SDK: the typed keyword, the city and the point the tips are near.
 */
package com.amap.api.services.help;

import com.amap.api.services.core.LatLonPoint;

public class InputtipsQuery {

    private final String mKeyword;
    private final String mCity;
    private LatLonPoint mLocation = null;

    public InputtipsQuery(String keyword, String city) {
        mKeyword = keyword;
        mCity = city;
    }

    public String getKeyword() {
        return mKeyword;
    }

    public String getCity() {
        return mCity;
    }

    public void setLocation(LatLonPoint location) {
        mLocation = location;
    }

    public LatLonPoint getLocation() {
        return mLocation;
    }
}
