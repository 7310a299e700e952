/*
 * Stand-in for com.amap.api.services.route.DriveRouteResult of the AMap search SDK (search 6.9.2).
 * This is a stand-in, not the SDK: the paths found between the start and the target point.
 */
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class DriveRouteResult {

    private final LatLonPoint mStartPos;
    private final LatLonPoint mTargetPos;
    private final List<DrivePath> mPaths;

    public DriveRouteResult(LatLonPoint startPos, LatLonPoint targetPos, List<DrivePath> paths) {
        mStartPos = startPos;
        mTargetPos = targetPos;
        mPaths = paths;
    }

    public LatLonPoint getStartPos() {
        return mStartPos;
    }

    public LatLonPoint getTargetPos() {
        return mTargetPos;
    }

    public List<DrivePath> getPaths() {
        return mPaths;
    }
}
