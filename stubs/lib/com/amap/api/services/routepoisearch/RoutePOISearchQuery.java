/*
 * Stand-in for com.amap.api.services.routepoisearch.RoutePOISearchQuery of the AMap search SDK
 * (search 6.9.2). This is a stand-in, not the SDK: route start and end, drive mode, kind of place
 * and the distance in metres from the route.
 */
package com.amap.api.services.routepoisearch;

import com.amap.api.services.core.LatLonPoint;

public class RoutePOISearchQuery {

    private final LatLonPoint mFrom;
    private final LatLonPoint mTo;
    private final int mMode;
    private final RoutePOISearch.RoutePOISearchType mSearchType;
    private final int mRange;

    public RoutePOISearchQuery(LatLonPoint from, LatLonPoint to, int mode,
                               RoutePOISearch.RoutePOISearchType searchType, int range) {
        mFrom = from;
        mTo = to;
        mMode = mode;
        mSearchType = searchType;
        mRange = range;
    }

    public LatLonPoint getFrom() {
        return mFrom;
    }

    public LatLonPoint getTo() {
        return mTo;
    }

    public int getMode() {
        return mMode;
    }

    public RoutePOISearch.RoutePOISearchType getSearchType() {
        return mSearchType;
    }

    public int getRange() {
        return mRange;
    }
}
