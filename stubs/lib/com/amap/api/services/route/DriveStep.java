/*
 * Stand-in for com.amap.api.services.route.DriveStep of the AMap search SDK (search 6.9.2).
 * This is a stand-in, not the SDK: one leg of a drive path, as the points of its line.
 */
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class DriveStep {

    private final List<LatLonPoint> mPolyline;

    public DriveStep(List<LatLonPoint> polyline) {
        mPolyline = polyline;
    }

    public List<LatLonPoint> getPolyline() {
        return mPolyline;
    }
}
