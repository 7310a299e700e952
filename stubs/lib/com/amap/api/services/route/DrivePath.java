/*
 * Stand-in for com.amap.api.services.route.DrivePath of the AMap search SDK (search 6.9.2).
 * This is a stand-in, not the SDK: a drive path with its length in metres, its time in seconds
 * and its steps.
 */
package com.amap.api.services.route;

import java.util.List;

public class DrivePath {

    private final float mDistance;
    private final long mDuration;
    private final List<DriveStep> mSteps;

    public DrivePath(float distance, long duration, List<DriveStep> steps) {
        mDistance = distance;
        mDuration = duration;
        mSteps = steps;
    }

    public float getDistance() {
        return mDistance;
    }

    public long getDuration() {
        return mDuration;
    }

    public List<DriveStep> getSteps() {
        return mSteps;
    }
}
