/*
 * Stand-in for com.amap.api.services.routepoisearch.RoutePOIItem of the AMap search SDK (search 6.9.2).
 * This is a stand-in, not the SDK: one place along a route. (The stand-in RoutePOISearch finds none;
 * the constructor is there for callers that make their own.)
 */
package com.amap.api.services.routepoisearch;

import com.amap.api.services.core.LatLonPoint;

public class RoutePOIItem {

    private final String mTitle;
    private final LatLonPoint mPoint;

    public RoutePOIItem(String title, LatLonPoint point) {
        mTitle = title;
        mPoint = point;
    }

    public String getTitle() {
        return mTitle;
    }

    public LatLonPoint getPoint() {
        return mPoint;
    }
}
