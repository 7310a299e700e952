/*
 * Stand-in for com.amap.api.services.geocoder.RegeocodeQuery of the AMap search SDK (search 6.9.2).
 * This is a stand-in, not the SDK: the point to describe, the radius in metres and the coordinate type.
 */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {

    private final LatLonPoint mPoint;
    private final float mRadius;
    private final String mLatLonType;

    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        mPoint = point;
        mRadius = radius;
        mLatLonType = latLonType;
    }

    public LatLonPoint getPoint() {
        return mPoint;
    }

    public float getRadius() {
        return mRadius;
    }

    public String getLatLonType() {
        return mLatLonType;
    }
}
