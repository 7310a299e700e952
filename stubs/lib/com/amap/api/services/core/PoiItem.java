/*
 * Stand-in for com.amap.api.services.core.PoiItem of the AMap search SDK (search 6.9.2).
 * This is a stand-in, not the SDK: one place of a POI search. (The stand-in searches find none;
 * the constructor is there for callers that make their own.)
 */
package com.amap.api.services.core;

public class PoiItem {

    private final String mPoiId;
    private final LatLonPoint mLatLonPoint;
    private final String mTitle;
    private final String mSnippet;
    private String mTypeCode = null;

    public PoiItem(String poiId, LatLonPoint latLonPoint, String title, String snippet) {
        mPoiId = poiId;
        mLatLonPoint = latLonPoint;
        mTitle = title;
        mSnippet = snippet;
    }

    public String getPoiId() {
        return mPoiId;
    }

    public LatLonPoint getLatLonPoint() {
        return mLatLonPoint;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getSnippet() {
        return mSnippet;
    }

    /**
     * The POI type code, e.g. "180300" for an expressway service area.
     */
    public String getTypeCode() {
        return mTypeCode;
    }

    public void setTypeCode(String typeCode) {
        mTypeCode = typeCode;
    }
}
